package com.google.android.gms.maps.model;

import java.io.Serializable;

/**
 * STAND-IN for Google Play services' LatLng, which no registry here serves: a latitude and
 * longitude pair, the members the app uses only.
 */
public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
