/*
 * Callback giving a failure code and message, or success with no data.
 */
package com.zenratra.auth.l;

public interface LoginCallBack {
    void onFailed(int code, String msg);

    void onSuccess();
}
