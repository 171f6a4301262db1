package com.ZI.BPN.pojos;

/**
 * The client's configuration, as the session reply carries it.
 */
public class CLIENT {

    private String USAGE_COLLECTION;

    public String getUSAGE_COLLECTION() {
        return USAGE_COLLECTION;
    }
}
