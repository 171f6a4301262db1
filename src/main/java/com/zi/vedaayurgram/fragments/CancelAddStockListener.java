package com.zi.vedaayurgram.fragments;

/**
 * Cancel of the offline message of this action: closes it.
 */
class CancelAddStockListener extends CancelSubmitListener {

    CancelAddStockListener(ReportFragment fragment) {
        super(fragment);
    }
}
