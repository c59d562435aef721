/*
 * Persists the account SDK's state in a private preferences file named zenratra_auth: two users as
 * JSON text, a device id string and a moved flag. init must run before any other method, since
 * every method reads the static preferences field it sets. Loads turn a missing or unparsable
 * entry into null.
 */
package com.zenratra.auth.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;
import com.zenratra.utils.DLog;

/**
 * What the account SDK keeps across restarts, in the app's SharedPreferences: the current user,
 * the legacy (1.x) user, the device id and whether the legacy user has been moved. Users are kept
 * as JSON.
 */
public class AuthCache {
    private static final String AUTO_USER = "auto_user";
    private static final String LEGACY_USER = "legacy_user";
    private static final String DEVICE_ID = "device_id";
    private static final String OLD_USER_MOVED = "old_user_moved";

    /**
     * Null until init; any call before it fails with a NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so the stored handle does not keep a passed-in activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences("zenratra_auth", Context.MODE_PRIVATE);
    }

    public static String getCachedDeviceId() {
        return preferences.getString(DEVICE_ID, "");
    }

    public static void setCachedDeviceId(String deviceId) {
        preferences.edit().putString(DEVICE_ID, deviceId).apply();
    }

    public static boolean isOldUserMoved() {
        return preferences.getBoolean(OLD_USER_MOVED, false);
    }

    public static void setOldUserMoved(boolean moved) {
        preferences.edit().putBoolean(OLD_USER_MOVED, moved).apply();
    }

    /** Whether the user was written. */
    public static boolean saveAutoUser(YFAutoUser user) {
        // commit() writes synchronously and reports success, unlike the apply() used by the other
        // setters, which returns at once.
        return preferences.edit().putString(AUTO_USER, JSON.toJSONString(user)).commit();
    }

    public static void clearAutoUser() {
        preferences.edit().remove(AUTO_USER).apply();
    }

    public static YFAutoUser loadAutoUser() {
        return load(AUTO_USER, YFAutoUser.class);
    }

    public static void saveLegacyUser(YFUser user) {
        preferences.edit().putString(LEGACY_USER, JSON.toJSONString(user)).apply();
    }

    public static void clearLegacyUser() {
        preferences.edit().remove(LEGACY_USER).apply();
    }

    public static YFUser loadLegacyUser() {
        return load(LEGACY_USER, YFUser.class);
    }

    /** A missing or unreadable entry gives null. */
    private static <T> T load(String key, Class<T> type) {
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parse errors are logged and swallowed, so a corrupted entry reads as no user.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            DLog.e(e);
            return null;
        }
    }
}
