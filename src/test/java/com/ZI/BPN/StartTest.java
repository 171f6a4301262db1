/*
 * Drives the splash screen against the stub server. Each test presses OK on the dialog the splash
 * shows, waits for it to finish, and checks which activity it starts next and what the session and
 * the server now hold. The cases cover a valid session going on to startup and then main, logged
 * usage uploaded before leaving, a missing session fetched from the server, and an unreachable
 * server keeping the splash open behind a new dialog.
 */
package com.ZI.BPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.config.AppConfig;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubTestBase {

    /** Opens the splash screen and presses its dialog's OK, as a user does. */
    private SplashScreenActivity pressOk() {
        // The splash must have shown an AlertDialog by the end of setup, otherwise the cast fails;
        // pressing its positive button starts the splash's work.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return splash;
    }

    private Intent nextStarted(SplashScreenActivity splash) throws InterruptedException {
        // The splash's work runs in the background, so the looper is pumped until the activity is
        // finishing, and only then is its next started activity read.
        waitFor(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sessionGoesOnToStartupAndMain() throws Exception {
        SessionPrefs.refreshSession(app);
        Intent startup = nextStarted(pressOk());
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());

        // The intent the splash started is passed on unchanged, so the startup screen sees the
        // same extras it would on a device.
        StartupActivity startupActivity = Robolectric.buildActivity(StartupActivity.class, startup).setup().get();
        Intent main = shadowOf(startupActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Reports", ((TextView) mainActivity.findViewById(R.id.home_frag_title)).getText().toString());
    }

    @Test
    public void loggedUsageIsUploadedBeforeStartup() throws Exception {
        SessionPrefs.refreshSession(app);
        ContentValues usage = new ContentValues();
        // One usage record of a minute on type_pk 5. The stub must receive exactly this record,
        // and the splash's local count must drop to 0 once the upload is done.
        usage.put("active_time", 60000L);
        usage.put("type", "CATEGORY");
        usage.put("type_pk", "5");
        SessionPrefs.logActivity(app, usage);

        SplashScreenActivity splash = pressOk();
        assertEquals(StartupActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(1, stub.stored("usage").size());
        assertEquals("5", stub.stored("usage").get(0).get("type_pk").getAsString());
        assertEquals(0, splash.getUsageCount());
    }

    @Test
    public void missingSessionIsRefreshedThenGoesOn() throws Exception {
        assertFalse(SessionPrefs.isSessionValid(app));
        Intent startup = nextStarted(pressOk());
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertTrue(SessionPrefs.isSessionValid(app));
        // The client stored with the fetched session must carry the USAGE_COLLECTION value "1"
        // from the server's reply.
        assertEquals("1", SessionPrefs.getClient(app).getUSAGE_COLLECTION());
    }

    @Test
    public void unreachableServerAsksAgain() throws Exception {
        // A loopback address where nothing answers makes the session request fail, so no session
        // can be fetched.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AppConfig.PREF_SERVER_URL, "http://127.0.0.1:9/").commit();
        SplashScreenActivity splash = pressOk();
        // The first dialog is kept so that the wait can tell when a second dialog, the one asking
        // again, has replaced it and is showing.
        AlertDialog first = splash.dialog;
        waitFor(() -> splash.dialog != first && splash.dialog.isShowing());
        // After the failure the splash stays open and no session is stored.
        assertFalse(splash.isFinishing());
        assertFalse(SessionPrefs.isSessionValid(app));
    }
}
