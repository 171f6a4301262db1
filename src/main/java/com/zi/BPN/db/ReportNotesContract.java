package com.ZI.BPN.db;

/**
 * The report notes table of the app's database (DatabaseHelper creates it): task forms kept on the
 * device until they are synchronised.
 */
public class ReportNotesContract {

    public static final String TABLE_REPORT_NOTES = "report_notes";
}
