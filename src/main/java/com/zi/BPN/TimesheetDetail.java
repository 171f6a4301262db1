/*
 * Holds one timesheet row's four text values; only setters are defined, so each field stays null
 * until its setter runs.
 */
package com.ZI.BPN;

/**
 * One timesheet row: type, hours, comments and date.
 */
public class TimesheetDetail {

    private String type;
    private String hours;
    private String comments;
    private String date;

    public void setType(String type) {
        this.type = type;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
