package com.zi.vedaayurgram.fragments;

/**
 * OK of a server message: closes it.
 */
class MessageDialogClickListener extends CancelSubmitListener {

    final String message;

    MessageDialogClickListener(ReportFragment fragment, String message) {
        super(fragment);
        this.message = message;
    }
}
