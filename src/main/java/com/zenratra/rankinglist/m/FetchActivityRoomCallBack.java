/*
 * Callback that gets a list of ActivtyRoomInfo on success, or a failure code and message.
 */
package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.ActivtyRoomInfo;

import java.util.List;

public interface FetchActivityRoomCallBack {

    void onSuccess(List<ActivtyRoomInfo> roomInfos);

    void onFailed(int code, String msg);
}
