package com.zenratra.sdk.cconfig.abtest.store;

import android.content.Context;

/** Hands out the A/B tests' store; YFABTest.initABTest sets it up with the app's context. */
public class IStoreManagerFactory {

    private static StoreManager storeManager;

    public static void init(Context context) {
        storeManager = new StoreManager(context.getApplicationContext());
    }

    public static StoreManager getStoreManager() {
        return storeManager;
    }
}
