/*
 * Stand-in for AppLovin MAX's AppLovinPrivacySettings (an ad service, not rebuilt here): the
 * user's consent is kept in the app's preferences.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", hasUserConsent).apply();
    }
}
