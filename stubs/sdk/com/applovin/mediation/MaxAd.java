/*
 * Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt here): what the bridges read of an
 * ad.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    String getAdReviewCreativeId();

    String getDspId();

    String getDspName();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();
}
