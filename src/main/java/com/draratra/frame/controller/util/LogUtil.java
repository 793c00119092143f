/*
 * Passes messages to android.util.Log; only the two-argument error form takes the caller's own tag
 * instead of the fixed one.
 */
package com.draratra.frame.controller.util;

import android.util.Log;

/**
 * Log lines under the app's tag.
 */
public class LogUtil {

    private static final String TAG = "eshangle";

    public static void e(String msg) {
        // String.valueOf prints a null message as "null" rather than passing null on to Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
