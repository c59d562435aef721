/*
 * Stand-in for AppLovin MAX's MaxAdWaterfallInfo (an ad service, not rebuilt here): the networks
 * tried for an ad; the stand-in tries none, so its ads have no waterfall.
 */
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
