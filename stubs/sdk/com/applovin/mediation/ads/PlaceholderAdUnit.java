/*
 * Stand-in for AppLovin MAX's ad units (an ad service, not rebuilt here): what MaxInterstitialAd
 * and MaxRewardedAd share. There is no network: loadAd gives a placeholder ad described by its
 * unit id (network "stand-in", revenue 0), or fails for an empty unit id; showAd displays a ready
 * ad, then hides it. Every callback is posted to the main looper, as the SDK delivers them.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

abstract class PlaceholderAdUnit {

    /** The code of a load that found no ad. */
    static final int NO_FILL = 204;

    final Handler main = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAdFormat format;
    MaxAdListener listener;
    /** The loaded ad until it is shown. */
    private volatile MaxAd ad;

    PlaceholderAdUnit(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        final long start = SystemClock.elapsedRealtime();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, error(NO_FILL, "No ad for an empty ad unit id"));
                } else {
                    ad = new Placeholder(adUnitId, format, SystemClock.elapsedRealtime() - start);
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(shown);
                play(shown);
                listener.onAdHidden(shown);
            }
        });
    }

    /** What the ad does on screen, between its display and its hiding. */
    void play(MaxAd shown) {
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    /** An ad of no network: its unit id and format describe it. */
    static final class Placeholder implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final long latencyMillis;

        Placeholder(String adUnitId, MaxAdFormat format, long latencyMillis) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.latencyMillis = latencyMillis;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public double getRevenue() {
            return 0;
        }

        @Override
        public String getRevenuePrecision() {
            return "exact";
        }

        @Override
        public String getNetworkName() {
            return "stand-in";
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public String getCreativeId() {
            return "placeholder-" + format.getLabel() + "-" + adUnitId;
        }

        @Override
        public String getAdReviewCreativeId() {
            return null;
        }

        @Override
        public String getDspId() {
            return null;
        }

        @Override
        public String getDspName() {
            return null;
        }

        @Override
        public long getRequestLatencyMillis() {
            return latencyMillis;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return null;
        }

        @Override
        public String toString() {
            return "MaxAd{format=" + format.getLabel() + ", adUnitId=" + adUnitId + ", network=stand-in}";
        }
    }
}
