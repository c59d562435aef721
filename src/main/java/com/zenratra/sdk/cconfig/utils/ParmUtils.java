package com.zenratra.sdk.cconfig.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.zenratra.utils.AppUtils;

import java.util.Locale;

import org.json.JSONObject;

/** The app's settings and the fields every config and A/B request carries. */
public class ParmUtils {

    /** A boolean meta-data of the application in the manifest; false when absent. */
    public static boolean getBoobleMetaData(Context context, String key) {
        return Boolean.parseBoolean(AppUtils.getMetaDataInApp(context, key));
    }

    /** The app and device fields of a request, in a new object for each call. */
    public static JSONObject getCofigField(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject fields = new JSONObject();
        fields.put("package", context.getPackageName());
        fields.put("app_version", info.versionName);
        fields.put("app_version_code", info.versionCode);
        fields.put("os_version", Build.VERSION.RELEASE);
        fields.put("model", Build.MODEL);
        fields.put("language", Locale.getDefault().getLanguage());
        fields.put("country", Locale.getDefault().getCountry());
        fields.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return fields;
    }
}
