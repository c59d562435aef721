/*
 * Stand-in for SafeDK's DexBridge, which AppLovin's build-time instrumentation injects (an ad
 * service's tooling, not rebuilt here). It does nothing.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
