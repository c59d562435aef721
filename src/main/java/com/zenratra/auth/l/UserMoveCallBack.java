/*
 * Callback giving a failure code and message, or the user id and archive id.
 */
package com.zenratra.auth.l;

public interface UserMoveCallBack {
    void onFailed(int code, String msg);

    void onSuccess(String userId, int archiveId);
}
