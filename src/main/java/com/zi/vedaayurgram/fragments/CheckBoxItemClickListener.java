package com.zi.vedaayurgram.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the multi-choice dialog: the list itself checks and unchecks it; the choice is read
 * when OK is pressed (CheckBoxOkClickListener).
 */
class CheckBoxItemClickListener implements AdapterView.OnItemClickListener {

    final ReportFragment fragment;

    CheckBoxItemClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
