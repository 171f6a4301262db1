package com.ZI.BPN.config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Build-time settings of the app.
 */
public class AppConfig {

    /** The id the server knows this app by; 0 leaves P_APP_ID out of requests. */
    public static int appId = 1;

    /** Preference that holds the back end's address; loopback unless it is set. */
    public static final String PREF_SERVER_URL = "pref_server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /** The key the app and its server both hold; requests are encrypted with it. */
    public static final String REQUEST_KEY = "VedaAyurgram-key";

    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_URL, DEFAULT_SERVER_URL);
    }
}
