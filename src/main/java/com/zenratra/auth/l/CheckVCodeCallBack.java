/*
 * Callback giving a failure code and message, or an int status.
 */
package com.zenratra.auth.l;

public interface CheckVCodeCallBack {
    void onFailed(int code, String msg);

    void onSuccess(int status);
}
