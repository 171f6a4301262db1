package com.zi.vedaayurgram.fragments;

/**
 * Runs on the UI thread when a submission starts while a progress dialog is already open: the
 * dialog then tells of the submission.
 */
class ProgressUpdater implements Runnable {

    final ReportFragment fragment;

    ProgressUpdater(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.setMessage(fragment.textMessages.getSUBMIT_REPORT_INFO());
        }
    }
}
