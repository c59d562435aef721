/*
 * Callback that either succeeds or fails with a code and message.
 */
package com.zenratra.rankinglist.m;

public interface CommitCallBack {

    void onSuccess();

    void onFailed(int code, String msg);
}
