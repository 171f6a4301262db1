package com.ZI.BPN.pojos;

/**
 * The client's configuration, as the session reply carries it.
 */
public class CLIENT {

    private String USAGE_COLLECTION;
    private String BATCH_PROC_FREQ_CS;
    private String LOC_TRACK_INTERVAL_CS;

    public String getUSAGE_COLLECTION() {
        return USAGE_COLLECTION;
    }

    public String getBATCH_PROC_FREQ_CS() {
        return BATCH_PROC_FREQ_CS;
    }

    public String getLOC_TRACK_INTERVAL_CS() {
        return LOC_TRACK_INTERVAL_CS;
    }
}
