package com.zi.vedaayurgram.fragments;

/**
 * Retry of the offline message of this action: presses the action button again.
 */
class RetryBinDayListener extends RetrySubmitListener {

    RetryBinDayListener(ReportFragment fragment) {
        super(fragment);
    }
}
