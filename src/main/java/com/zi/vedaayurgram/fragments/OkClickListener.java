package com.zi.vedaayurgram.fragments;

import android.content.DialogInterface;

import com.ZI.BPN.CustomEditText;

/**
 * OK of a validation message: closes it and, when the message is about a field, focuses that field.
 */
class OkClickListener implements DialogInterface.OnClickListener {

    final ReportFragment fragment;
    final CustomEditText field;

    OkClickListener(ReportFragment fragment) {
        this(fragment, null);
    }

    OkClickListener(ReportFragment fragment, CustomEditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (field != null) {
            field.requestFocus();
        }
    }
}
