package com.zi.vedaayurgram.fragments;

import android.app.Dialog;

/**
 * Cancel of the evidence options: closes them.
 */
class CancelClickListener extends DismissDialogClickListener {

    CancelClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }
}
