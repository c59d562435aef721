/*
 * Callback for a sign-in result: an account, a cancel, or a failure code.
 */
package com.zenratra.social;

import com.zenratra.auth.m.SType;

public interface SocialLoginCallBack {
    void onSuccess(SocialAccount account);

    void onCancel(SType sType);

    void onFailed(SType sType, int errorCode, String msg);
}
