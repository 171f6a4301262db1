package com.zi.vedaayurgram.fragments;

/**
 * Retry of the offline message of this action: presses the action button again.
 */
class RetryAddBillListener extends RetrySubmitListener {

    RetryAddBillListener(ReportFragment fragment) {
        super(fragment);
    }
}
