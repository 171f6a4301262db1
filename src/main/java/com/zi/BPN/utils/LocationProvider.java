package com.ZI.BPN.utils;

import android.location.Location;

/**
 * What a LocationTracker gives the parts of the app that want location fixes.
 */
public class LocationProvider {

    public interface LocationUpdateListener {
        /**
         * One fix from the tracker.
         *
         * @param previousLocation    the location known before this fix (the previous fix, or the
         *                            provider's last known location), may be null
         * @param timeTaken           milliseconds from the tracker's last start or refresh to this fix
         * @param finalLocation       the new fix
         * @param timePassed          milliseconds since the tracker first started
         */
        void onLocationUpdate(Location previousLocation, long timeTaken, Location finalLocation, long timePassed);
    }
}
