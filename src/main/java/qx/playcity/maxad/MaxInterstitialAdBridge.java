/*
 * Bridges one AppLovin MAX interstitial ad unit to the host through JSON messages.
 * createInterstitialAd reads a unit id and a listener id from a JSON request, builds the ad,
 * installs a listener and starts the first load. The listener turns each SDK event into a JSON
 * object and passes it to Common.response under that listener id. The static _interstitialAd and
 * retryAttempt fields are shared by the listener, hasAd and showAd, so createInterstitialAd must
 * run before hasAd or showAd is called. After a hide or a display failure the listener reloads at
 * once; after a load failure it reloads after a growing delay.
 */
package qx.playcity.maxad;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import qx.playcity.adjust.AdjustBridge;
import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

public final class MaxInterstitialAdBridge {
    /**
     * Holds the one live ad, and each call to createInterstitialAd replaces it. The callbacks read
     * this field instead of a captured instance, so any reload they request goes to whichever ad
     * was created last.
     */
    static private MaxInterstitialAd _interstitialAd;

    /**
     * Counts consecutive load failures and sets the retry delay. onAdLoadFailed raises it and
     * onAdLoaded resets it to 0.
     */
    static private int retryAttempt;

    static final private String TAG = "MaxInterstitialAdBridge";


    /**
     * Expects JSON with an int sessionId and an "object" holding unitId and adListenerId. It
     * returns true once the first load has been requested. Every event after that reaches the host
     * asynchronously under adListenerId.
     */
    static public boolean createInterstitialAd(final String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "createInterstitialAd strJson = " + strJson);
        }

        JSONObject jo = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jo, "sessionId");
        JSONObject infoJO = jo.getJSONObject("object");
        String unitId = JSONUtils.getString(infoJO, "unitId");
        final int adListenerId = JSONUtils.getInt(infoJO, "adListenerId");

        _interstitialAd = new MaxInterstitialAd(unitId, Common.getActivity());

        // All six callbacks share adListenerId, which is captured from this request. Only loaded,
        // displayed and clicked send ad details; hidden sends only the event name, and the two
        // failures send an error code and message.
        _interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Interstitial ad is ready to be shown. _interstitialAd.isReady() will now return 'true'
                retryAttempt = 0;

                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdLoaded maxAd = " + maxAd);
                }

                // This nine-field snapshot is built the same way in onAdDisplayed and onAdClicked.
                // Keep the keys identical in all three places, including the spelling
                // "netWorkName".
                JSONObject jo = new JSONObject();
                jo.put("adUnitId", maxAd.getAdUnitId());
                jo.put("revenue", maxAd.getRevenue());
                jo.put("netWorkName", maxAd.getNetworkName());
                jo.put("creativeId", maxAd.getCreativeId());
                jo.put("adReviewCreativeId", maxAd.getAdReviewCreativeId());
                jo.put("revenuePrecision", maxAd.getRevenuePrecision());
                jo.put("networkPlacement", maxAd.getNetworkPlacement());
                jo.put("requestLatencyMillis", maxAd.getRequestLatencyMillis());
                jo.put("label", maxAd.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdLoaded");
                resultJo.put("maxAd", jo);

                // Sends {"result":"onAdLoaded","maxAd":{...}} to the listener id, not to
                // sessionId.
                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdDisplayed maxAd = " + maxAd);
                    Logger.i(TAG, "maxAd getAdUnitId = " + maxAd.getAdUnitId());
                    Logger.i(TAG, "maxAd getFormat = " + maxAd.getFormat());
                    Logger.i(TAG, "maxAd getRevenue = " + maxAd.getRevenue());
                    Logger.i(TAG, "maxAd getNetworkName = " + maxAd.getNetworkName());
                    Logger.i(TAG, "maxAd getCreativeId = " + maxAd.getCreativeId());
                    Logger.i(TAG, "maxAd getAdReviewCreativeId = " + maxAd.getAdReviewCreativeId());
                    Logger.i(TAG, "maxAd getRevenuePrecision = " + maxAd.getRevenuePrecision());
                    Logger.i(TAG, "maxAd getWaterfall = " + maxAd.getWaterfall());
                    Logger.i(TAG, "maxAd getDspId = " + maxAd.getDspId());
                    Logger.i(TAG, "maxAd getDspName = " + maxAd.getDspName());
                    Logger.i(TAG, "maxAd getNetworkPlacement = " + maxAd.getNetworkPlacement());
                    Logger.i(TAG, "maxAd getPlacement = " + maxAd.getPlacement());
                    Logger.i(TAG, "maxAd getRequestLatencyMillis = " + maxAd.getRequestLatencyMillis());
                    Logger.i(TAG, "maxAd maxAd.getFormat().getLabel()= " + maxAd.getFormat().getLabel());
                }

                // Display is the only event in this bridge that reports revenue to
                // AdjustBridge.trackAdRevenue. That call happens before the host gets the
                // onAdDisplayed message.
                AdjustBridge.trackAdRevenue(maxAd.getRevenue(),
                        maxAd.getNetworkName(),
                        maxAd.getAdUnitId(),
                        maxAd.getFormat().getLabel()
                );

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", maxAd.getAdUnitId());
                jo.put("revenue", maxAd.getRevenue());
                jo.put("netWorkName", maxAd.getNetworkName());
                jo.put("creativeId", maxAd.getCreativeId());
                jo.put("adReviewCreativeId", maxAd.getAdReviewCreativeId());
                jo.put("revenuePrecision", maxAd.getRevenuePrecision());
                jo.put("networkPlacement", maxAd.getNetworkPlacement());
                jo.put("requestLatencyMillis", maxAd.getRequestLatencyMillis());
                jo.put("label", maxAd.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdDisplayed");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // Interstitial ad is hidden. Pre-load the next ad.
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdHidden maxAd = " + maxAd);
                }

                // This message carries only the result name, with no maxAd object.
                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdHidden");

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));

                // The reload is requested after the hide message is sent. Its outcome arrives
                // later as onAdLoaded or onAdLoadFailed.
                _interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdClicked maxAd = " + maxAd);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", maxAd.getAdUnitId());
                jo.put("revenue", maxAd.getRevenue());
                jo.put("netWorkName", maxAd.getNetworkName());
                jo.put("creativeId", maxAd.getCreativeId());
                jo.put("adReviewCreativeId", maxAd.getAdReviewCreativeId());
                jo.put("revenuePrecision", maxAd.getRevenuePrecision());
                jo.put("networkPlacement", maxAd.getNetworkPlacement());
                jo.put("requestLatencyMillis", maxAd.getRequestLatencyMillis());
                jo.put("label", maxAd.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdClicked");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdLoadFailed adUnitId = " + adUnitId + " error =" + error);
                }

                // Load failures have no MaxAd, so the message carries the SDK error code and
                // message instead.
                JSONObject jo = new JSONObject();
                jo.put("result", "onAdLoadFailed");
                jo.put("code", error.getCode());
                jo.put("errMsg", error.getMessage());

                Common.response(adListenerId, JSONUtils.toObjectJSONString(jo));

                // Retry with exponential backoff, capped at 64 seconds
                retryAttempt++;
                // The delay is 2 to the power min(6, retryAttempt) seconds. The first failure
                // waits 2 s (2000 ms), the third waits 8 s (8000 ms), and from the sixth failure
                // on it stays at 64 s (64000 ms).
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // A no-argument Handler binds to the Looper of the thread running this callback,
                // so the delayed reload runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdDisplayFailed maxAd = " + maxAd + " error =" + error);
                }

                // As with load failures, only code and errMsg are sent here, with no ad details.
                JSONObject jo = new JSONObject();
                jo.put("result", "onAdDisplayFailed");
                jo.put("code", error.getCode());
                jo.put("errMsg", error.getMessage());

                Common.response(adListenerId, JSONUtils.toObjectJSONString(jo));

                // Interstitial ad failed to display; load the next ad
                _interstitialAd.loadAd();
            }
        });

        // Load the first ad
        _interstitialAd.loadAd();

        return true;
    }

    /**
     * Returns whether the current ad is loaded and can be shown. It reads _interstitialAd, which
     * is set only by createInterstitialAd.
     */
    static public boolean hasAd() {
        if (Logger.getEnable()) {
            Logger.i(TAG, "hasAd = " + _interstitialAd.isReady());
        }

        return _interstitialAd.isReady();
    }

    /**
     * Returns true at once, before the ready check runs. The check and the show run later on the
     * UI thread.
     */
    static public boolean showAd(final int sessionId) {
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is ready, nothing is shown and no message goes to sessionId.
                if (_interstitialAd.isReady()) {
                    _interstitialAd.showAd();

                    // Acknowledges the show request on sessionId with an empty object. Display
                    // events still go to adListenerId.
                    Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
                }
            }
        });

        return true;
    }
}
