package com.zi.vedaayurgram.fragments;

import android.content.DialogInterface;

/**
 * Retry of the offline message: presses the form's action button again, which runs its action anew.
 */
class RetrySubmitListener implements DialogInterface.OnClickListener {

    final ReportFragment fragment;

    RetrySubmitListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.actionButton.performClick();
    }
}
