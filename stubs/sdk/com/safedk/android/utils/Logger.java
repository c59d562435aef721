/*
 * Stand-in for SafeDK's Logger (an ad service's tooling, not rebuilt here): d writes to the
 * Android log under the tag SafeDK.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
