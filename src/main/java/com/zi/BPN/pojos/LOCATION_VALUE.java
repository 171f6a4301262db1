package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The answer value of a location item.
 */
public class LOCATION_VALUE implements Serializable {

    private LOCATION_DATA LOCATION_DATA;

    public void setLOCATION_DATA(LOCATION_DATA LOCATION_DATA) {
        this.LOCATION_DATA = LOCATION_DATA;
    }
}
