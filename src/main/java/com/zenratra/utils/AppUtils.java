/*
 * Reads one meta-data entry of the app's own manifest; an absent entry and a failed package lookup
 * both give "".
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The application's manifest meta-data value under key as text; "" when it has none. */
    public static String getMetaDataInApp(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Numbers come back as text: an integer entry 12 gives "12".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e(e);
            return "";
        }
    }
}
