package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Take photo: closes the options and starts the camera.
 */
class TakePhotoClickListener extends DismissDialogClickListener {

    TakePhotoClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.captureImage();
    }
}
