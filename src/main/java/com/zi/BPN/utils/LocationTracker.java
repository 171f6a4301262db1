package com.ZI.BPN.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.zi.vedaayurgram.fragments.CurrentLocation;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location updates from one of Android's location providers, passed to every listener added.
 * One tracker per provider kind in the application.
 */
public class LocationTracker implements LocationListener {

    public enum TrackerType {
        NETWORK(LocationManager.NETWORK_PROVIDER);

        final String provider;

        TrackerType(String provider) {
            this.provider = provider;
        }
    }

    private static final Map<TrackerType, LocationTracker> trackers = new EnumMap<>(TrackerType.class);

    private final Context context;
    private final LocationManager locationManager;
    private final TrackerType trackerType;
    private final long interval;
    private final CopyOnWriteArrayList<LocationProvider.LocationUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running;
    private long firstStart;
    private long lastStart;
    private Location lastLocation;

    private LocationTracker(Context context, TrackerType trackerType, long interval) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.trackerType = trackerType;
        this.interval = interval;
    }

    /**
     * The application's tracker of this kind; the interval (milliseconds between updates, 0 for as
     * often as the provider can) applies when the tracker is first made.
     */
    public static synchronized LocationTracker getInstance(Context context, TrackerType trackerType, long interval) {
        Context appContext = context.getApplicationContext();
        LocationTracker tracker = trackers.get(trackerType);
        // A new application (as in a fresh process) gets trackers of its own.
        if (tracker == null || tracker.context != appContext) {
            tracker = new LocationTracker(appContext, trackerType, interval);
            trackers.put(trackerType, tracker);
        }
        return tracker;
    }

    /** Adds a listener (once) and starts the updates if they are not running yet. */
    public void addListener(LocationProvider.LocationUpdateListener listener) {
        listeners.addIfAbsent(listener);
        if (!running) {
            start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Asks the provider afresh: stops the updates and starts them again. */
    public void refresh() {
        locationManager.removeUpdates(this);
        running = false;
        start();
    }

    private void start() {
        if (lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(trackerType.provider);
            // The device's last known fix stands for its position until the first update.
            if (lastLocation != null) {
                CurrentLocation.latitude = lastLocation.getLatitude();
                CurrentLocation.longitude = lastLocation.getLongitude();
            }
        }
        locationManager.requestLocationUpdates(trackerType.provider, interval, 0f, this, Looper.getMainLooper());
        lastStart = SystemClock.elapsedRealtime();
        if (firstStart == 0) {
            firstStart = lastStart;
        }
        running = true;
    }

    @Override
    public void onLocationChanged(Location location) {
        long now = SystemClock.elapsedRealtime();
        Location previous = lastLocation;
        lastLocation = location;
        CurrentLocation.latitude = location.getLatitude();
        CurrentLocation.longitude = location.getLongitude();
        for (LocationProvider.LocationUpdateListener listener : listeners) {
            listener.onLocationUpdate(previous, now - lastStart, location, now - firstStart);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
