package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * A button of an options dialog: closes the dialog; the subclasses then run their choice.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final ReportFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(ReportFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
