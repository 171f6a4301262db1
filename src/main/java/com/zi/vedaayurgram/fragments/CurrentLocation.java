package com.zi.vedaayurgram.fragments;

/**
 * The device's latest known position, for screens that start from it; null until one is known.
 * The location tracker sets it from the device's last known fix and with each fix.
 */
public class CurrentLocation {

    public static Double latitude;
    public static Double longitude;
}
