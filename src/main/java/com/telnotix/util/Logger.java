/*
 * Writes debug, info and verbose messages to Android's log under the tag Shop.
 */
package com.telnotix.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
    private static final String TAG = "Shop";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message) {
        // log writes at verbose level.
        Log.v(TAG, message);
    }
}
