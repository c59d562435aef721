/*
 * Callback giving a failure code and message, or user id, archive id and token.
 */
package com.zenratra.auth.l;

public interface DeviceRegistCallBack {
    void onFailed(int code, String msg);

    void onSuccess(String userId, int archiveId, int userToken);
}
