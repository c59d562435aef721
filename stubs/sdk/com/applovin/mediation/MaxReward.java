/*
 * Stand-in for AppLovin MAX's MaxReward (an ad service, not rebuilt here): what a rewarded ad
 * grants; the bridges read nothing from it.
 */
package com.applovin.mediation;

public interface MaxReward {
}
