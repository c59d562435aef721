package com.zenratra.auth.c;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zenratra.auth.m.SType;
import com.zenratra.social.SocialAccount;
import com.zenratra.social.SocialLoginCallBack;
import com.zenratra.utils.DLog;

import java.util.Date;

/**
 * Social sign-in: login starts the provider's sign-in screen (action {@link #ACTION_SIGN_IN}, the
 * provider's name in the extra "stype") for a result, and the host activity hands that result on
 * to handleActivityResult. RESULT_OK carries the account in the extras "id", "name", "token" and
 * "expires" (milliseconds, optional); RESULT_CANCELED is a cancel; any other result is a failure
 * with that code and the extra "error". One sign-in is pending at a time.
 */
public class SocialLoginManager {
    public static final String ACTION_SIGN_IN = "com.zenratra.social.SIGN_IN";
    public static final int REQUEST_CODE = 0x5A17;

    private static SType pendingType;
    private static SocialLoginCallBack pendingCallBack;

    public static void login(Activity activity, SType sType, SocialLoginCallBack callBack) {
        pendingType = sType;
        pendingCallBack = callBack;
        try {
            activity.startActivityForResult(new Intent(ACTION_SIGN_IN).putExtra("stype", sType.getName()), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            DLog.e(e);
            pendingCallBack = null;
            callBack.onFailed(sType, -1, "no sign-in screen for " + sType.getName());
        }
    }

    /** Whether a provider's sign-in screen is installed. */
    public static boolean isAvailable(Application application) {
        return application != null
                && application.getPackageManager().resolveActivity(new Intent(ACTION_SIGN_IN), 0) != null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SocialLoginCallBack callBack = pendingCallBack;
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        pendingCallBack = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            SocialAccount account = new SocialAccount();
            account.sType = pendingType;
            account.id = data.getStringExtra("id");
            account.name = data.getStringExtra("name");
            if (data.hasExtra("token")) {
                Date expires = data.hasExtra("expires") ? new Date(data.getLongExtra("expires", 0)) : null;
                account.accessToken = new SocialAccount.AccessToken(data.getStringExtra("token"), expires, new Date());
            }
            callBack.onSuccess(account);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callBack.onCancel(pendingType);
        } else {
            callBack.onFailed(pendingType, resultCode, data == null ? null : data.getStringExtra("error"));
        }
    }
}
