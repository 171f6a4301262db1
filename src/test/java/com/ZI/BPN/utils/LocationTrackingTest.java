/*
 * Checks when location fixes are written to the location log. schedule writes a one-window JSON
 * schedule for a chosen day into default shared preferences. Fixes are fed through Robolectric's
 * shadow LocationManager and delivered by idling the main looper. savedFixes counts the log
 * table's rows, so every assertion is a row count after a fix. Direct checks of
 * LocationTrackingUtils.isTrackingScheduled cover inclusive bounds, a missing END and a window
 * dated on another day.
 */
package com.ZI.BPN.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ZI.BPN.MainActivity;
import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.database.DatabaseHelper;
import com.zi.vedaayurgram.fragments.CurrentLocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest extends StubTestBase {

    /**
     * One hour in milliseconds (3600 × 1000); window bounds are built as now plus or minus
     * multiples of it.
     */
    private static final long HOUR = 3600000L;

    /** Stores a one-window schedule for the day that is the given number of days from today. */
    private void schedule(int days, long start, Long end) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        JSONObject window = new JSONObject().put("START", start);
        if (end != null) {
            window.put("END", end);
        }
        JSONObject entry = new JSONObject().put("DATE", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
                .put("TIME", new JSONArray().put(window));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_tracking_schedule", new JSONArray().put(entry).toString()).commit();
    }

    private long savedFixes() {
        // Counts every row of the location log table, not only rows from the latest fix.
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getDatabase(),
                DatabaseHelper.TABLE_LOCATION_LOG);
    }

    private static Location fix(double latitude, double longitude) {
        // Accuracy 20 metres and the current time, so each fix is fresh when the code under test
        // reads it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void theSessionSwitchesTrackingOnAndAFixInsideItsWindowIsSavedOnceOutsideNot() throws Exception {
        SessionPrefs.refreshSession(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The main screen opened a second time in the same process.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Only this second instance stays alive. Exactly one row after the first fix shows the fix
        // was logged once even though the screen was set up twice.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        long now = System.currentTimeMillis();

        locationManager.simulateLocation(fix(12.97, 77.59));
        // Idling the main looper delivers the simulated fix to the listeners before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, savedFixes());

        // This window ran from two hours ago to one hour ago, so the second fix falls outside it
        // and the count must stay at 1.
        schedule(0, now - 2 * HOUR, now - HOUR);
        locationManager.simulateLocation(fix(12.98, 77.60));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, savedFixes());
    }

    @Test
    public void withTrackingDisabledTheDevicesFixIsKnownButNotSaved() throws Exception {
        // Clearing the static latitude first proves the value asserted below comes from this
        // activity's setup, not from an earlier test.
        CurrentLocation.latitude = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The network fix is set as last known before setup, so the main screen can read it with
        // only coarse permission.
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(12.97, 77.59));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(12.97, CurrentLocation.latitude, 0);

        long now = System.currentTimeMillis();
        // Unlike the first test, this one never refreshes the session. It expects no row even
        // though the window spans now.
        schedule(0, now - HOUR, now + HOUR);
        locationManager.simulateLocation(fix(12.98, 77.60));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedFixes());
    }

    @Test
    public void windowBoundsAreInclusive() throws Exception {
        boolean scheduled = false;
        // START == END == now holds only with both bounds inclusive; retried in case a clock tick
        // falls between setting the window and the check.
        for (int i = 0; i < 50 && !scheduled; i++) {
            // The window is set 5 ms ahead and the spin waits until the clock reaches it, so the
            // check runs at t or just after. Up to 50 tries are made.
            long t = System.currentTimeMillis() + 5;
            schedule(0, t, t);
            while (System.currentTimeMillis() < t) {
                Thread.onSpinWait();
            }
            scheduled = LocationTrackingUtils.isTrackingScheduled(app);
        }
        assertTrue(scheduled);
    }

    @Test
    public void missingEndOrAnotherDateIsNotScheduled() throws Exception {
        long now = System.currentTimeMillis();
        // A window with no END is not scheduled even though its START has passed.
        schedule(0, now - HOUR, null);
        assertFalse(LocationTrackingUtils.isTrackingScheduled(app));
        // A window spanning now but dated tomorrow (days = 1) is not scheduled either.
        schedule(1, now - HOUR, now + HOUR);
        assertFalse(LocationTrackingUtils.isTrackingScheduled(app));
    }
}
