package com.zi.vedaayurgram.fragments;

/**
 * Cancel of the offline message of this action: closes it.
 */
class CancelWeighBridgeListener extends CancelSubmitListener {

    CancelWeighBridgeListener(ReportFragment fragment) {
        super(fragment);
    }
}
