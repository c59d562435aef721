/*
 * Wraps the private SharedPreferences file "yf_abtest" with typed getters and putters. Each put
 * opens its own editor and calls apply, so the new value is visible to reads at once while the
 * disk write is queued in the background.
 */
package com.zenratra.sdk.cconfig.abtest.store;

import android.content.Context;
import android.content.SharedPreferences;

/** What the A/B tests keep between launches (experiments, updateTime, debug flag), in SharedPreferences. */
public class StoreManager {

    private final SharedPreferences preferences;

    /**
     * The constructor is package-private, so code outside this package gets the instance from
     * IStoreManagerFactory.
     */
    StoreManager(Context context) {
        preferences = context.getSharedPreferences("yf_abtest", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
