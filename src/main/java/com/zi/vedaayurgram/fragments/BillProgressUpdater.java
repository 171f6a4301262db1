package com.zi.vedaayurgram.fragments;

/**
 * The progress update of a Bill submission (see ProgressUpdater).
 */
class BillProgressUpdater extends ProgressUpdater {

    BillProgressUpdater(ReportFragment.SubmitBillTask task) {
        super(task.fragment());
    }
}
