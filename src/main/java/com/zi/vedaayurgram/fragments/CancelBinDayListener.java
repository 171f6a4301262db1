package com.zi.vedaayurgram.fragments;

/**
 * Cancel of the offline message of this action: closes it.
 */
class CancelBinDayListener extends CancelSubmitListener {

    CancelBinDayListener(ReportFragment fragment) {
        super(fragment);
    }
}
