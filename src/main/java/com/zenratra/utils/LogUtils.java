package com.zenratra.utils;

import android.util.Log;

/** Log output of the SDK's ranking and event requests. */
public class LogUtils {

    private static final String TAG = "Zenratra";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Callers pass exception messages, which may be null. */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
