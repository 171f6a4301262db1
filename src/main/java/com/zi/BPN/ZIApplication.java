package com.ZI.BPN;

import android.app.Application;
import android.content.Context;

import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.SessionPrefs;
import com.squareup.picasso.Picasso;

/**
 * The application: holds the session's texts and client configuration for the whole app.
 */
public class ZIApplication extends Application {

    public static Context appContext;
    /** The session's TEXT_MESSAGES. */
    public static TEXT_MESSAGES messages;
    /** The session's CLIENT. */
    public static CLIENT clientConfig;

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
    }
}
