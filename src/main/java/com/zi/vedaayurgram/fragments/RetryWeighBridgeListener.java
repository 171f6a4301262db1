package com.zi.vedaayurgram.fragments;

/**
 * Retry of the offline message of this action: presses the action button again.
 */
class RetryWeighBridgeListener extends RetrySubmitListener {

    RetryWeighBridgeListener(ReportFragment fragment) {
        super(fragment);
    }
}
