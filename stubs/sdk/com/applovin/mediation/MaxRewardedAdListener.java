/*
 * Stand-in for AppLovin MAX's MaxRewardedAdListener (an ad service, not rebuilt here): a rewarded
 * ad's events besides those of every ad unit.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
