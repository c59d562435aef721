/*
 * Callback that gets two room integers on success, or a failure code and message.
 */
package com.zenratra.rankinglist.m;

public interface FetchActivityCallBack {

    void onSuccess(int roomNums, int roomWeight);

    void onFailed(int code, String msg);
}
