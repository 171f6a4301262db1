package com.ZI.BPN;

/**
 * Told by the screen that hosts a form when the user goes back from a tabular or timesheet view.
 */
public interface ReportCallback {

    void openFormList();
}
