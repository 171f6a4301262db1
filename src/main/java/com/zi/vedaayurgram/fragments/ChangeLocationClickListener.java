package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Change location: closes the options and opens the location screen afresh, without the earlier pick.
 */
class ChangeLocationClickListener extends DismissDialogClickListener {

    ChangeLocationClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.geocodeResult = null;
        fragment.openMapScreen(fragment.locationField);
    }
}
