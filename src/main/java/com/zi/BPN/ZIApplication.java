package com.ZI.BPN;

import android.app.Application;
import android.content.Context;

import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.pojos.LookupValues;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.SessionPrefs;
import com.squareup.picasso.Picasso;
import com.zi.VedaAyurgram.R;

/**
 * The application: holds the session's texts and client configuration for the whole app.
 */
public class ZIApplication extends Application {

    public static Context appContext;
    /** The session's TEXT_MESSAGES. */
    public static TEXT_MESSAGES messages;
    /** The session's CLIENT. */
    public static CLIENT clientConfig;
    /** The session's APP_CONFIG: lookup lists and request options. */
    public static LookupValues appConfig;
    /** Height in pixels of a screen's header (and of the pictures shown in it). */
    public static int headerHeight;
    /** Width in pixels of the screen. */
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // The process already has its Picasso.
        }
        loadSession(this);
    }

    /** Reads the stored session into the static fields; SessionPrefs calls it after a refresh. */
    public static void loadSession(Context context) {
        messages = SessionPrefs.getTextMessages(context);
        clientConfig = SessionPrefs.getClient(context);
        appConfig = SessionPrefs.getLookupValues(context);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.header_height);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
