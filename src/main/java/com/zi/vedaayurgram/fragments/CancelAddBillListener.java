package com.zi.vedaayurgram.fragments;

/**
 * Cancel of the offline message of this action: closes it.
 */
class CancelAddBillListener extends CancelSubmitListener {

    CancelAddBillListener(ReportFragment fragment) {
        super(fragment);
    }
}
