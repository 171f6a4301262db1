package com.ZI.BPN.utils;

import android.widget.Filter;

import com.ZI.BPN.pojos.ADDRESS;

import java.util.List;

/**
 * The AddressAdapter's filter: the filtering text is searched with the adapter's
 * AddressSearchTask, and the adapter's rows are the result.
 */
class AddressFilter extends Filter {

    final AddressAdapter adapter;

    AddressFilter(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    /** Runs on the filter's worker thread, so it waits there for the search to end. */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            try {
                AddressAdapter.AddressSearchTask task = adapter.new AddressSearchTask();
                task.execute(constraint.toString()).get();
                results.values = task.found;
            } catch (Exception e) {
                AppLogger.log(AddressFilter.class, "Address search failed: " + e);
            }
        }
        return results;
    }

    /** Runs on the UI thread, which alone changes the rows that it reads. */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            adapter.addresses.clear();
            adapter.addresses.addAll((List<ADDRESS>) results.values);
        }
        results.count = adapter.getCount();
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    /** A chosen row puts its full address into the text field. */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((ADDRESS) resultValue).getFULLADDRESS();
    }
}
