package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.pojos.I_FACILITIES;

import java.util.List;

/**
 * A facility of the booking dialog: the field shows its name and keeps its id, and the facility's
 * slot screen opens (result 98, which adds the chosen slot to the field).
 */
class FacilityItemClickListener implements AdapterView.OnItemClickListener {

    final ReportFragment fragment;
    final AlertDialog dialog;
    final CustomEditText field;
    final String[] names;
    final List<String> ids;
    final List<I_FACILITIES> facilities;

    FacilityItemClickListener(ReportFragment fragment, AlertDialog dialog, CustomEditText field, String[] names,
            List<String> ids, List<I_FACILITIES> facilities) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.field = field;
        this.names = names;
        this.ids = ids;
        this.facilities = facilities;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        field.setText(names[position]);
        field.setFACILITY_ID(ids.get(position));
        dialog.dismiss();
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FacilitySlotActivity.class)
                .putExtra("FACILITY", facilities.get(position)), 98);
    }
}
