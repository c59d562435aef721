/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd (an ad service, not rebuilt here): a placeholder
 * interstitial ad unit, see PlaceholderAdUnit.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends PlaceholderAdUnit {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
