package com.zi.vedaayurgram.fragments;

/**
 * OK of a result message: closes it.
 */
class AlertDialogOkListener extends CancelSubmitListener {

    AlertDialogOkListener(ReportFragment fragment) {
        super(fragment);
    }
}
