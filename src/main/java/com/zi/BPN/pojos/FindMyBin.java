package com.ZI.BPN.pojos;

import java.util.List;

/**
 * The reply of a bin day search (Gson pojo): its note and the bin days found.
 */
public class FindMyBin {

    private int P_RESULT;
    private String P_NOTE;
    private List<BinDay> P_DATA;

    public int getP_RESULT() {
        return P_RESULT;
    }

    public String getP_NOTE() {
        return P_NOTE;
    }

    public List<BinDay> getP_DATA() {
        return P_DATA;
    }

    /** One bin day: its title, date and time, message and icon. */
    public static class BinDay {

        private String title;
        private String dateTime;
        private String message;
        private String iconURL;

        public String getTitle() {
            return title;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getMessage() {
            return message;
        }

        public String getIconURL() {
            return iconURL;
        }
    }
}
