package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Pick video: closes the options and opens the video picker.
 */
class PickVideoClickListener extends DismissDialogClickListener {

    PickVideoClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.pickVideo();
    }
}
