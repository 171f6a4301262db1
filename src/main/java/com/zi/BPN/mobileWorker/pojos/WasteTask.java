/*
 * Holds the waste-collection reply as a list of Task entries, each a set of text fields with
 * getters only, so values come from a reader that writes fields directly.
 */
package com.ZI.BPN.mobileWorker.pojos;

import java.util.List;

/**
 * The waste-collection reply: its task list.
 */
public class WasteTask {

    /**
     * Null when the reply carries no task list.
     */
    private List<Task> task;

    public List<Task> getTask() {
        return task;
    }

    /** One waste-collection task. */
    public static class Task {

        private String task_id;
        private String task_type;
        private String subject;
        private String address;
        private String street_name;
        /**
         * Latitude and longitude are text; parse them before use and handle null or non-numeric
         * values.
         */
        private String latitude;
        private String longitude;
        private String status;
        private String status_name;
        private String lifecycle_id;
        /**
         * Route sequence is text, so sorting on it as a string puts "10" before "2"; parse it to
         * sort numerically.
         */
        private String route_sequence;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_type() {
            return task_type;
        }

        public String getSubject() {
            return subject;
        }

        public String getAddress() {
            return address;
        }

        public String getStreet_name() {
            return street_name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getLifecycle_id() {
            return lifecycle_id;
        }

        public String getRoute_sequence() {
            return route_sequence;
        }
    }
}
