package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Pick from gallery: closes the options and opens the image picker.
 */
class PickGalleryClickListener extends DismissDialogClickListener {

    PickGalleryClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.pickImage();
    }
}
