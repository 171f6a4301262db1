package com.ZI.BPN.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The signed-in user, as the session holds it (the user's id is SessionPrefs.getUserId).
 */
public class UserPrefs {

    public static String getDisplayName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("P_DISPLAY_NAME", "");
    }
}
