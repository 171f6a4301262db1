package com.zi.vedaayurgram.fragments;

/**
 * Runs on the UI thread when a Stock submission starts while a progress dialog is already open:
 * the dialog then tells of the submission.
 */
class StockProgressUpdater implements Runnable {

    final ReportFragment.SubmitStockTask task;

    StockProgressUpdater(ReportFragment.SubmitStockTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ReportFragment fragment = task.fragment();
        if (fragment.progressDialog != null) {
            fragment.progressDialog.setMessage(fragment.textMessages.getSUBMIT_REPORT_INFO());
        }
    }
}
