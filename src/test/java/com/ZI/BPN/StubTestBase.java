package com.ZI.BPN;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ZI.BPN.config.AppConfig;
import com.zi.VedaAyurgram.R;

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

    /** Taps the row of MainActivity's list that shows the given text. */
    public static void tapRow(MainActivity main, String text) {
        ListView list = main.findViewById(R.id.home_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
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
