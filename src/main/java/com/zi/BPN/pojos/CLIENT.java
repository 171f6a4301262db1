package com.ZI.BPN.pojos;

/**
 * The client's configuration, as the session reply carries it.
 */
public class CLIENT {

    private String USAGE_COLLECTION;
    private String BATCH_PROC_FREQ_CS;
    private String LOC_TRACK_INTERVAL_CS;
    private String CALL_OPTION;
    private String COMM_SERVER;

    public String getUSAGE_COLLECTION() {
        return USAGE_COLLECTION;
    }

    public String getBATCH_PROC_FREQ_CS() {
        return BATCH_PROC_FREQ_CS;
    }

    public String getLOC_TRACK_INTERVAL_CS() {
        return LOC_TRACK_INTERVAL_CS;
    }

    /** Minutes before and after an appointment's start in which its video call can be made. */
    public String getCALL_OPTION() {
        return CALL_OPTION;
    }

    /** The video call server; null for the built-in one. */
    public String getCOMM_SERVER() {
        return COMM_SERVER;
    }
}
