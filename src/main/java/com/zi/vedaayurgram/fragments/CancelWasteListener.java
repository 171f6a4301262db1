package com.zi.vedaayurgram.fragments;

/**
 * Cancel of the offline message of this action: closes it.
 */
class CancelWasteListener extends CancelSubmitListener {

    CancelWasteListener(ReportFragment fragment) {
        super(fragment);
    }
}
