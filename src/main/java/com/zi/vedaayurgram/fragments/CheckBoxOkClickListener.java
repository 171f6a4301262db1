package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.ZI.BPN.CustomEditText;

/**
 * OK of the multi-choice dialog: writes the checked answers into the field, comma-separated, and
 * closes the dialog.
 */
class CheckBoxOkClickListener implements View.OnClickListener {

    final ReportFragment fragment;
    final ListView listView;
    final CustomEditText field;
    final Dialog dialog;

    CheckBoxOkClickListener(ReportFragment fragment, ListView listView, CustomEditText field, Dialog dialog) {
        this.fragment = fragment;
        this.listView = listView;
        this.field = field;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StringBuilder chosen = new StringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                chosen.append(chosen.length() > 0 ? "," : "").append(listView.getItemAtPosition(i));
            }
        }
        field.setText(chosen.toString());
        dialog.dismiss();
    }
}
