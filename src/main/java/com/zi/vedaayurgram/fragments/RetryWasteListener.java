package com.zi.vedaayurgram.fragments;

/**
 * Retry of the offline message of this action: presses the action button again.
 */
class RetryWasteListener extends RetrySubmitListener {

    RetryWasteListener(ReportFragment fragment) {
        super(fragment);
    }
}
