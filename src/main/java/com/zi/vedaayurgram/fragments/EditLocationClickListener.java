package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

import com.ZI.BPN.CustomEditText;

/**
 * Edit location: closes the options and opens the location screen at the field's current pick.
 */
class EditLocationClickListener extends DismissDialogClickListener {

    final CustomEditText field;

    EditLocationClickListener(ReportFragment fragment, Dialog dialog, CustomEditText field) {
        super(fragment, dialog);
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.openMapScreen(field);
    }
}
