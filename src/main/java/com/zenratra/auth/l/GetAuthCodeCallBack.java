/*
 * Callback giving a failure code and message, or the verifyCode string.
 */
package com.zenratra.auth.l;

public interface GetAuthCodeCallBack {
    void onFailed(int code, String msg);

    void onSuccess(String verifyCode);
}
