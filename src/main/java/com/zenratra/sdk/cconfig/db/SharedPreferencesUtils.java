package com.zenratra.sdk.cconfig.db;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences where remote config keeps the server's version and updateTime. */
public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("yf_cconfig", Context.MODE_PRIVATE);
    }
}
