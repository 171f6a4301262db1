package com.ZI.BPN.pojos;

/**
 * The device the app runs on, as the app reports it with its requests.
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
}
