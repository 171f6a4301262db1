package com.ZI.BPN.utils;

import android.util.Log;

/**
 * The app's logger: each line is tagged with the simple name of the class it comes from.
 */
public class AppLogger {

    public static void log(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }

    public static void debug(Class<?> source, String message) {
        Log.d(source.getSimpleName(), message);
    }

    public static void info(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }
}
