package com.ZI.BPN.pojos;

import com.google.gson.Gson;

/**
 * The device a request comes from, as requests carry it (P_DEVICE_DETAIL).
 */
public class DEVICE_DETAIL {

    private final String DEVICE_MAKE;
    private final String DEVICE_MODEL;
    private final String OS_VERSION;

    public DEVICE_DETAIL(String deviceMake, String deviceModel, String osVersion) {
        DEVICE_MAKE = deviceMake;
        DEVICE_MODEL = deviceModel;
        OS_VERSION = osVersion;
    }

    /** The JSON text a request carries. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
