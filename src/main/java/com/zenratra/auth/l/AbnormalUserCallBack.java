/*
 * Callback giving a failure code and message, or an int abnormalUser value.
 */
package com.zenratra.auth.l;

public interface AbnormalUserCallBack {
    void onFailed(int code, String msg);

    void onSuccess(int abnormalUser);
}
