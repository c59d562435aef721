/*
 * Update result callback: a failure message only, or plain success.
 */
package com.zenratra.auth;

public interface UpdateUserInfoCallBack {
    void onUpdateFailed(String msg);

    void onUpdateSuccess();
}
