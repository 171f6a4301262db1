package com.zi.vedaayurgram.fragments;

import android.content.DialogInterface;

/**
 * Cancel of the offline message: closes it and leaves the form as it is.
 */
class CancelSubmitListener implements DialogInterface.OnClickListener {

    final ReportFragment fragment;

    CancelSubmitListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
