package com.zi.vedaayurgram.fragments;

/**
 * OK of the draft-saved message: closes it.
 */
class OkAlertButtonListener extends CancelSubmitListener {

    OkAlertButtonListener(ReportFragment fragment) {
        super(fragment);
    }
}
