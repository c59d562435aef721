package com.zenratra.sdk.cconfig.abtest.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** The background thread on which the A/B requests are started. */
public class TaskRunner {

    private static Handler backHandler;

    public static synchronized Handler getBackHandler() {
        if (backHandler == null) {
            HandlerThread thread = new HandlerThread("YFABTest");
            thread.start();
            backHandler = new Handler(thread.getLooper());
        }
        return backHandler;
    }
}
