package com.ZI.BPN.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The signed-in user, as the session holds it (the user's id is SessionPrefs.getUserId).
 */
public class UserPrefs {

    /** The user a record is created by: the session's user id. */
    public static String getCreatedBy(Context context) {
        return SessionPrefs.getUserId(context);
    }

    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("P_USER_NAME", "");
    }

    public static String getDisplayName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("P_DISPLAY_NAME", "");
    }
}
