/*
 * Callback that gets a social type and an account on success, or a failure code and message.
 */
package com.zenratra.storage;

public interface GetSaccountByUidCallBack {
    void onSucess(String socialType, String socialAccount);

    void onFailed(int code, String msg);
}
