package com.zi.vedaayurgram.fragments;

/**
 * Retry of the offline message of this action: presses the action button again.
 */
class RetryAddStockListener extends RetrySubmitListener {

    RetryAddStockListener(ReportFragment fragment) {
        super(fragment);
    }
}
