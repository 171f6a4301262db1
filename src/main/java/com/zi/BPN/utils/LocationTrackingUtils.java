package com.ZI.BPN.utils;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.ZI.BPN.ZIApplication;
import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.pojos.DEVICE_DETAIL;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives location fixes and saves a fix only while the current time falls inside today's
 * tracking window.
 */
public class LocationTrackingUtils implements LocationProvider.LocationUpdateListener {

    public void startTracking(LocationTracker.TrackerType trackerType) {
        LocationTracker tracker = LocationTracker.getInstance(ZIApplication.appContext, trackerType, 0L);
        tracker.addListener(this);
    }

    /**
     * The schedule preference is a JSON array of entries, each with DATE as "yyyy-MM-dd" and a
     * TIME array of START/END epoch millis. An empty or missing preference fails to parse, and the
     * method returns false.
     */
    public static boolean isTrackingScheduled(Context context) {
        boolean isScheduled = false;
        String user_track_schedule = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_tracking_schedule", "");
        AppLogger.log(SessionPrefs.class, "user_track_schedule:" + user_track_schedule);
        try {
            JSONArray schedule_array = new JSONArray(user_track_schedule);
            for (int i = 0; i < schedule_array.length(); i++) {
                JSONObject day_schedule = schedule_array.getJSONObject(i);
                AppLogger.log(SessionPrefs.class, "day_schedule:" + day_schedule);
                // An entry without DATE throws here. That ends the whole scan with false, even if
                // a later entry would match.
                AppLogger.log(SessionPrefs.class, "user_date:" + day_schedule.getString("DATE"));
                String schedule_date = "";
                if (day_schedule.has("DATE")) {
                    schedule_date = day_schedule.getString("DATE");
                }
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 0);
                // Get current date in yyyy-MM-dd format
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formatted = dateFormat.format(calendar.getTime());
                AppLogger.log(SessionPrefs.class, "formatted:" + formatted);
                AppLogger.log(SessionPrefs.class, "Date Compare Condition:" + schedule_date.equalsIgnoreCase(formatted));
                if (schedule_date.equalsIgnoreCase(formatted)) {

                    if (day_schedule.has("TIME")) {
                        JSONArray time_schedule_array = day_schedule.getJSONArray("TIME");
                        AppLogger.log(SessionPrefs.class, "Time Array:" + time_schedule_array);
                        for (int j = 0; j < time_schedule_array.length(); j++) {
                            JSONObject time_schedule_object = time_schedule_array.getJSONObject(j);
                            AppLogger.log(SessionPrefs.class, "time_schedule_object:" + time_schedule_object);
                            // A missing START means the window has no lower bound. A missing END
                            // leaves it at 0, so that window never matches.
                            long start = 0;
                            long end = 0;
                            if (time_schedule_object.has("START")) {
                                start = time_schedule_object.getLong("START");
                            }
                            if (time_schedule_object.has("END")) {
                                end = time_schedule_object.getLong("END");
                            }
                            AppLogger.log(SessionPrefs.class, "Start:" + start);
                            AppLogger.log(SessionPrefs.class, "End:" + end);
                            AppLogger.log(SessionPrefs.class, "Now:" + calendar.getTimeInMillis());
                            AppLogger.log(SessionPrefs.class, "TIme Condition:" + (calendar.getTimeInMillis() >= start && calendar.getTimeInMillis() <= end));
                            // Both bounds are inclusive and compared against the absolute current
                            // time, so START and END must be epoch millis, not times of day.
                            if (calendar.getTimeInMillis() >= start && calendar.getTimeInMillis() <= end) {
                                isScheduled = true;
                            }
                            // The first matching window ends both loops.
                            if (isScheduled)
                                break;
                        }
                    }
                }
                if (isScheduled)
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isScheduled;
    }

    /**
     * Returns 0 when there is no client or the value is empty. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static long getBatchProcessFrequency(Context context) {
        long frequency = 0;
        CLIENT client = SessionPrefs.getClient(context);
        if (client != null && client.getBATCH_PROC_FREQ_CS() != null && !client.getBATCH_PROC_FREQ_CS().isEmpty()) {
            frequency = Long.parseLong(client.getBATCH_PROC_FREQ_CS());
        }
        return frequency;
    }

    /**
     * Returns 0 when there is no client or the value is empty. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static long getLocationTrackInterval(Context context) {
        long interval = 0;
        CLIENT client = SessionPrefs.getClient(context);
        if (client != null && client.getLOC_TRACK_INTERVAL_CS() != null && !client.getLOC_TRACK_INTERVAL_CS().isEmpty()) {
            interval = Long.parseLong(client.getLOC_TRACK_INTERVAL_CS());
        }
        return interval;
    }

    /**
     * Tracking counts as enabled only when the stored int is exactly 1. An absent preference reads
     * as 0.
     */
    public static boolean isLocationTrackingEnabled(Context context) {
        int isTrackingEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_loc_track_enabled", 0);
        return isTrackingEnabled == 1;
    }

    @Override
    public void onLocationUpdate(Location previousLocation, long timeTaken, Location finalLocation, long timePassed) {
        // finalLocation is what you want!
        AppLogger.log(LocationTrackingUtils.class, ">>>>>>Location<<<<<<<<<" + finalLocation.getLatitude() + ":" + finalLocation.getLongitude());

        ContentValues locationValues = new ContentValues();
        locationValues.put("accuracy", finalLocation.getAccuracy());
        locationValues.put("latitude", finalLocation.getLatitude());
        locationValues.put("longitude", finalLocation.getLongitude());

        boolean canSendLocation = isTrackingScheduled(ZIApplication.appContext);
        AppLogger.log(LocationTrackingUtils.class, "Can Send Location:" + canSendLocation);

        AppLogger.log(LocationTrackingUtils.class, "Firebase database log successful......" + finalLocation);

        // Outside a scheduled window the fix is logged but not saved.
        if (canSendLocation) {
            SessionPrefs.saveLocation(ZIApplication.appContext, locationValues);
        }

        LocationSnapshot snapshot = new LocationSnapshot();
        snapshot.setAccuracy(finalLocation.getAccuracy());
        snapshot.setDeviceDetail(SessionPrefs.getDeviceDetail(ZIApplication.appContext));
        snapshot.setLatitude(finalLocation.getLatitude());
        snapshot.setLongitude(finalLocation.getLongitude());

        BatteryManager bm = (BatteryManager) ZIApplication.appContext.getSystemService(Context.BATTERY_SERVICE);
        // Remaining battery as a percentage, 0 to 100. It is only logged.
        AppLogger.log(LocationTrackingUtils.class,"Firebase battery percentage: "+bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        LocationTracker tracker = LocationTracker.getInstance(ZIApplication.appContext, LocationTracker.TrackerType.NETWORK, 0L);

        AppLogger.log(LocationTrackingUtils.class, "Firebase database log successful......");
        // The NETWORK tracker's running state is logged on both sides of refresh().
        AppLogger.log(LocationTrackingUtils.class, "isLocationTrack running Before:" + tracker.isRunning());
        tracker.refresh();
        AppLogger.log(LocationTrackingUtils.class, "isLocationTrack running After :" + tracker.isRunning());

    }
    /**
     * Holds the final fix's coordinates, accuracy and device details.
     */
    class LocationSnapshot {
        private double latitude;
        private double longitude;
        private float accuracy;
        private DEVICE_DETAIL deviceDetail;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setDeviceDetail(DEVICE_DETAIL deviceDetail) {
            this.deviceDetail = deviceDetail;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

}
