package com.zenratra.utils;

import android.util.Log;

/** Log output of the account and storage SDK, written only while debug is on (setDebug). */
public class DLog {

    private static final String TAG = "Zenratra";
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (debug) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }
}
