package com.ZI.BPN.pojos;

import java.util.List;

/**
 * The client's lookup lists, each a list of code/value pairs.
 */
public class LOV_VALUES {

    private List<LOV> PRESCRIPTION_TIME;

    public List<LOV> getPRESCRIPTION_TIME() {
        return PRESCRIPTION_TIME;
    }
}
