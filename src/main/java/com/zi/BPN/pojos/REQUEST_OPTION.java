package com.ZI.BPN.pojos;

import java.util.List;

/**
 * The request sections an appointment shows, in the order they are listed.
 */
public class REQUEST_OPTION {

    private List<SUB_PARAM> SUB_PARAMS;

    public List<SUB_PARAM> getSUB_PARAMS() {
        return SUB_PARAMS;
    }
}
