/*
 * Callback that gets a user id on success, or a failure code and message.
 */
package com.zenratra.storage;

public interface GetUidBySidCallBack {
    void onSucess(String uid);

    void onFailed(int code, String msg);
}
