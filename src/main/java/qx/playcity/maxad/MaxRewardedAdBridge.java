/*
 * Bridges AppLovin MAX SDK setup and one rewarded ad unit to the host through JSON messages.
 * initSdk selects the mediation provider, starts SDK initialization and answers its sessionId when
 * that finishes. createRewardedAd sets user consent, reads a unit id and a listener id, obtains
 * the ad, attaches a listener that forwards every SDK event as JSON through Common.response under
 * the listener id, and starts the first load. The static _rewardedAd and retryAttempt fields are
 * shared by that listener, hasAd and showAd, so createRewardedAd must run before hasAd or showAd
 * is called. Hides and display failures trigger an immediate reload; load failures trigger a
 * reload after a capped, growing delay.
 */
package qx.playcity.maxad;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

import qx.playcity.adjust.AdjustBridge;
import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

public final class MaxRewardedAdBridge {
    /**
     * Holds the one live ad, replaced on each createRewardedAd call. The listener, hasAd and
     * showAd read this field rather than a captured instance.
     */
    static private MaxRewardedAd _rewardedAd;
    /**
     * Counts consecutive load failures and sets the retry delay. onAdLoadFailed raises it and
     * onAdLoaded resets it to 0.
     */
    static private int retryAttempt;

    static final private String TAG = "MaxRewardedAdBridge";

    /**
     * Expects JSON with an int sessionId and an "object" holding unitId and adListenerId. It
     * returns true once the first load has been requested. Every event after that reaches the host
     * asynchronously under adListenerId.
     */
    static public boolean createRewardedAd(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "createRewardedAd strJson = " + strJson);
        }

        // Consent is set to true on every call, using the current activity, before the ad is
        // obtained and loaded.
        boolean userHasConsent = true;
        AppLovinPrivacySettings.setHasUserConsent(userHasConsent, Common.getActivity());

        JSONObject jo = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jo, "sessionId");
        JSONObject infoJO = jo.getJSONObject("object");
        String unitId = JSONUtils.getString(infoJO, "unitId");
        final int adListenerId = JSONUtils.getInt(infoJO, "adListenerId");

        // Stores the ad for the unit id in the shared field. The listener set next and later calls
        // to hasAd and showAd all read that field.
        _rewardedAd = MaxRewardedAd.getInstance(unitId, Common.getActivity());

        // Every callback that receives a MaxAd builds the same nine-field snapshot and wraps it as
        // "maxAd" beside the event's "result" name. The fields are adUnitId, revenue, netWorkName,
        // creativeId, adReviewCreativeId, revenuePrecision, networkPlacement, requestLatencyMillis
        // and label. Any key change must be made in all eight builders.
        _rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onRewardedVideoStarted maxAd = " + ad);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onRewardedVideoStarted");
                resultJo.put("maxAd", jo);

                // Sends {"result":"onRewardedVideoStarted","maxAd":{...}} to the listener id from
                // the create request.
                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onRewardedVideoCompleted maxAd = " + ad);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onRewardedVideoCompleted");
                resultJo.put("maxAd", jo);

                // Uses the same shape as the started message; only the result name differs.
                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            // This is the one event that carries a MaxReward. The reward is only logged and is not
            // included in the JSON sent to the host.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onUserRewarded maxAd = " + ad + " maxReward = " + reward);

                    Logger.i(TAG, "maxAd getAdUnitId = " + ad.getAdUnitId());
                    Logger.i(TAG, "maxAd getFormat = " + ad.getFormat());
                    Logger.i(TAG, "maxAd getRevenue = " + ad.getRevenue());
                    Logger.i(TAG, "maxAd getNetworkName = " + ad.getNetworkName());
                    Logger.i(TAG, "maxAd getCreativeId = " + ad.getCreativeId());
                    Logger.i(TAG, "maxAd getAdReviewCreativeId = " + ad.getAdReviewCreativeId());
                    Logger.i(TAG, "maxAd getRevenuePrecision = " + ad.getRevenuePrecision());
                    Logger.i(TAG, "maxAd getWaterfall = " + ad.getWaterfall());
                    Logger.i(TAG, "maxAd getDspId = " + ad.getDspId());
                    Logger.i(TAG, "maxAd getDspName = " + ad.getDspName());
                    Logger.i(TAG, "maxAd getNetworkPlacement = " + ad.getNetworkPlacement());
                    Logger.i(TAG, "maxAd getPlacement = " + ad.getPlacement());
                    Logger.i(TAG, "maxAd getRequestLatencyMillis = " + ad.getRequestLatencyMillis());
                    Logger.i(TAG, "maxAd maxAd.getFormat().getLabel()= " + ad.getFormat().getLabel());
                }

                // In this bridge revenue is reported to AdjustBridge here, when the reward is
                // granted, not on display. So an ad that does not reach this callback reports no
                // revenue.
                AdjustBridge.trackAdRevenue(ad.getRevenue(),
                        ad.getNetworkName(),
                        ad.getAdUnitId(),
                        ad.getFormat().getLabel()
                );

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onUserRewarded");
                resultJo.put("maxAd", jo);

                // The host receives the ad snapshot under "maxAd" with result "onUserRewarded". It
                // does not receive reward amount or type.
                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Resetting here means the next load failure starts the backoff again at 2 s.
                retryAttempt = 0;
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdLoaded maxAd = " + ad);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdLoaded");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdDisplayed maxAd = " + ad);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdDisplayed");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            // Unlike the interstitial bridge, the hide message here includes the full ad snapshot.
            @Override
            public void onAdHidden(MaxAd ad) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdHidden maxAd = " + ad);
                }
                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdHidden");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));

                // The reload is requested after the hide message is sent. Its result arrives later
                // through onAdLoaded or onAdLoadFailed.
                _rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdClicked maxAd = " + ad);
                }

                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdClicked");
                resultJo.put("maxAd", jo);

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdLoadFailed adUnitId = " + adUnitId + " error =" + error);
                }

                // Load failures have no MaxAd, so this message carries only result, code and
                // errMsg.
                JSONObject jo = new JSONObject();
                jo.put("result", "onAdLoadFailed");
                jo.put("code", error.getCode());
                jo.put("errMsg", error.getMessage());

                Common.response(adListenerId, JSONUtils.toObjectJSONString(jo));

                // Retry with exponential backoff, capped at 64 seconds
                retryAttempt++;
                // The delay is 2 to the power min(6, retryAttempt) seconds. The first failure
                // waits 2 s (2000 ms), the fourth waits 16 s (16000 ms), and the sixth and every
                // later failure wait 64 s (64000 ms).
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // A no-argument Handler binds to the Looper of the thread running this callback,
                // so the delayed reload runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _rewardedAd.loadAd();
                    }
                }, delayMillis);

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onAdDisplayFailed maxAd = " + ad + " error =" + error);
                }
                // Display failures here carry the ad snapshot under "maxAd". The error code and
                // errMsg sit at the top level beside "result".
                JSONObject jo = new JSONObject();
                jo.put("adUnitId", ad.getAdUnitId());
                jo.put("revenue", ad.getRevenue());
                jo.put("netWorkName", ad.getNetworkName());
                jo.put("creativeId", ad.getCreativeId());
                jo.put("adReviewCreativeId", ad.getAdReviewCreativeId());
                jo.put("revenuePrecision", ad.getRevenuePrecision());
                jo.put("networkPlacement", ad.getNetworkPlacement());
                jo.put("requestLatencyMillis", ad.getRequestLatencyMillis());
                jo.put("label", ad.getFormat().getLabel());

                JSONObject resultJo = new JSONObject();
                resultJo.put("result", "onAdDisplayFailed");
                resultJo.put("maxAd", jo);
                resultJo.put("code", error.getCode());
                resultJo.put("errMsg", error.getMessage());

                Common.response(adListenerId, JSONUtils.toObjectJSONString(resultJo));

                // The reload is requested after the display-failure message is sent.
                _rewardedAd.loadAd();
            }
        });

        _rewardedAd.loadAd();

        return true;
    }

    /**
     * Sets the mediation provider to "max" on the application-context SDK instance, then starts
     * initialization on that same context. Returns true at once. sessionId gets the success string
     * only when onSdkInitialized fires.
     */
    static public boolean initSdk(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "initSdk sessionId: " + sessionId);
        }

        AppLovinSdk.getInstance(Common.getActivity().getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(Common.getActivity().getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "initializeSdk onSdkInitialized");
                }

                // This is the only reply initSdk sends; no message is sent for a failed
                // initialization.
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });

        return true;
    }

    /**
     * Returns whether the current rewarded ad is loaded and can be shown. It reads _rewardedAd,
     * which is set only by createRewardedAd.
     */
    static public boolean hasAd() {
        if (Logger.getEnable()) {
            Logger.i(TAG, "hasAd = " + _rewardedAd.isReady());
        }

        return _rewardedAd.isReady();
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
                if (_rewardedAd.isReady()) {
                    _rewardedAd.showAd();

                    // Acknowledges the show request on sessionId with an empty object. The
                    // started, rewarded and hidden events go to adListenerId.
                    Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
                }
            }
        });

        return true;
    }

    /**
     * Opens the SDK's mediation debugger using the current activity. Sends no response to the
     * host.
     */
    static public void showMediationDebugger() {
        AppLovinSdk.getInstance( Common.getActivity() ).showMediationDebugger();
    }
}
