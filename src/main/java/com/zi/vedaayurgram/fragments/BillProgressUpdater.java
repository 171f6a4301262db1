package com.zi.vedaayurgram.fragments;

/**
 * Runs on the UI thread when a Bill submission starts while a progress dialog is already open:
 * the dialog then tells of the submission.
 */
class BillProgressUpdater implements Runnable {

    final ReportFragment.SubmitBillTask task;

    BillProgressUpdater(ReportFragment.SubmitBillTask task) {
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
