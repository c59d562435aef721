/*
 * Sends A/B test debug and error lines to Android's log under one shared tag.
 */
package com.zenratra.sdk.cconfig.abtest.utils;

import android.util.Log;

/** Log output of the A/B tests. */
public class ABLog {

    private static final String TAG = "YFABTest";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
