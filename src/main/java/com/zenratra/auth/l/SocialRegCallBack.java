/*
 * Callback giving a failure code and message, or user id, archive id and a new-account flag.
 */
package com.zenratra.auth.l;

public interface SocialRegCallBack {
    void onFailed(int code, String msg);

    void onSuccess(String userId, int archiveId, boolean isNew);
}
