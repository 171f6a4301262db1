package com.ZI.BPN;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ZI.BPN.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the stub server on a free loopback port for each test and points the app at it. */
public abstract class StubTestBase {

    protected StubServer stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // No Play services here: Razorpay's Checkout would otherwise wait for ever on the advertising
        // id service, holding up the AsyncTasks queued after it.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AppConfig.PREF_SERVER_URL, stub.url()).commit();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds (background tasks go on meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
