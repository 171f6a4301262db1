package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Record video: closes the options and starts the video camera.
 */
class RecordVideoClickListener extends DismissDialogClickListener {

    RecordVideoClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.captureVideo();
    }
}
