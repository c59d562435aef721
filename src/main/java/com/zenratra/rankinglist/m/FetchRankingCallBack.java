/*
 * Callback that gets the RankingInfo list on success, or a code and message on failure.
 */
package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.RankingInfo;

import java.util.List;

public interface FetchRankingCallBack {

    void onSuccess(List<RankingInfo> rankingInfos);

    void onFailed(int code, String msg);
}
