// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): its debug logger; writes to logcat.

package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }
}
