package com.ZI.BPN.pojos;

/**
 * The client's app configuration, as the session reply carries it under APP_CONFIG: its lookup
 * lists and its request options.
 */
public class LookupValues {

    private LOV_VALUES LOV_VALUES;
    private REQUEST_OPTION REQUEST_OPTION;

    public LOV_VALUES getLOV_VALUES() {
        return LOV_VALUES;
    }

    public REQUEST_OPTION getREQUEST_OPTION() {
        return REQUEST_OPTION;
    }
}
