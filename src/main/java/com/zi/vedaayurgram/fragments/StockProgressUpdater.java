package com.zi.vedaayurgram.fragments;

/**
 * The progress update of a Stock submission (see ProgressUpdater).
 */
class StockProgressUpdater extends ProgressUpdater {

    StockProgressUpdater(ReportFragment.SubmitStockTask task) {
        super(task.fragment());
    }
}
