package com.zenratra.sdk.cconfig.utils;

import android.util.Log;

/** Log output of remote config. */
public class YLog {

    private static final String TAG = "YFRemoteConfig";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
