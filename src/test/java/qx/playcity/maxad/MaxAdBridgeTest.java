/*
 * Drives the interstitial and rewarded MAX bridges on placeholder ads. Each create request names a
 * unit and a listener id, ad events are answered to that listener as JSON whose result is the
 * event name, and showAd answers its own session id. A displayed ad's revenue is handed to Adjust,
 * so it appears as the second package in the SDK queue, after the first session. Failed loads are
 * rescheduled on the main looper with a delay that doubles up to 64 seconds.
 */
package qx.playcity.maxad;

import android.os.Looper;
import android.os.SystemClock;

import com.adjust.sdk.ActivityPackage;
import com.alibaba.fastjson.JSON;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MAX bridges on the MAX stand-in's placeholder ads. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdBridgeTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppHost.start().get();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Builds a create request on session 1. An empty unitId makes every load fail.
     */
    private static String create(String unitId, int adListenerId) {
        return "{\"sessionId\":1,\"object\":{\"unitId\":\"" + unitId + "\",\"adListenerId\":" + adListenerId + "}}";
    }

    /** The events answered to the listener id, waiting for at least {@code count}. */
    private static List<String> events(int adListenerId, int count) throws Exception {
        // Returns each answer's result string in arrival order. The count is cumulative, so
        // events(101, 4) also includes the earlier onAdLoaded.
        List<String> events = new ArrayList<>();
        for (String answer : AppHost.answers(adListenerId, count)) {
            events.add(JSON.parseObject(answer).getString("result"));
        }
        return events;
    }

    /** The ad revenue package after the first session's. */
    private ActivityPackage adRevenue() throws Exception {
        // Two packages are expected: the first session from start-up, then the revenue from the
        // display, with nothing in between.
        List<ActivityPackage> queue = AppHost.adjustQueue(activity, 2);
        assertEquals(2, queue.size());
        assertEquals("/ad_revenue", queue.get(1).getPath());
        return queue.get(1);
    }

    @Test
    public void interstitialLoadsShowsAndHandsItsRevenueToAdjustOnDisplay() throws Exception {
        assertTrue(MaxInterstitialAdBridge.createInterstitialAd(create("3f9a0c1e7b2d4a56", 101)));
        assertEquals(asList("onAdLoaded"), events(101, 1));
        assertTrue(MaxInterstitialAdBridge.hasAd());

        assertTrue(MaxInterstitialAdBridge.showAd(4));
        assertEquals("{}", AppHost.answer(4));
        // After the ad is hidden it loads again, which gives the trailing onAdLoaded.
        assertEquals(asList("onAdLoaded", "onAdDisplayed", "onAdHidden", "onAdLoaded"), events(101, 4));
        ActivityPackage revenue = adRevenue();
        // The revenue and network come from the ad that was shown. The unit comes from the create
        // request, and INTER comes from the interstitial bridge.
        assertEquals("0.0", revenue.getParameters().get("revenue"));
        assertEquals("stand-in", revenue.getParameters().get("ad_revenue_network"));
        assertEquals("3f9a0c1e7b2d4a56", revenue.getParameters().get("ad_revenue_unit"));
        assertEquals("INTER", revenue.getParameters().get("ad_revenue_placement"));
    }

    @Test
    public void rewardedInitializesLoadsShowsAndRewards() throws Exception {
        assertTrue(MaxRewardedAdBridge.initSdk(1));
        assertEquals("{\"result\":true}", AppHost.answer(1));
        assertTrue(MaxRewardedAdBridge.createRewardedAd(create("8c47e2b5a1d0f396", 102)));
        assertEquals(asList("onAdLoaded"), events(102, 1));
        assertTrue(MaxRewardedAdBridge.hasAd());

        assertTrue(MaxRewardedAdBridge.showAd(5));
        assertEquals("{}", AppHost.answer(5));
        assertEquals(asList("onAdLoaded", "onAdDisplayed", "onRewardedVideoStarted", "onRewardedVideoCompleted",
                "onUserRewarded", "onAdHidden", "onAdLoaded"), events(102, 7));
        assertEquals("REWARDED", adRevenue().getParameters().get("ad_revenue_placement"));
    }

    @Test
    public void failedLoadsAreRetriedAfter2To64SecondsAndShowAdIsNotAnsweredWithoutAnAd() throws Exception {
        MaxInterstitialAdBridge.createInterstitialAd(create("", 103));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This runs the immediate load and its failure, leaving the first retry scheduled.
        looper.idle();
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            // Each expected delay is measured from now to the next scheduled task: 2, 4, 8, 16 and
            // 32 seconds, then 64 twice once the cap is reached. Idling that long runs the retry,
            // which fails and schedules the next one.
            assertEquals(seconds * 1000, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
            looper.idleFor(Duration.ofSeconds(seconds));
        }
        // The first failure plus seven retries give eight answers.
        assertEquals(8, AppHost.answers(103, 8).size());
        // events returns all eight answers, so index 7 is the last failure.
        assertEquals("onAdLoadFailed", events(103, 1).get(7));

        assertFalse(MaxInterstitialAdBridge.hasAd());
        // showAd still returns true without a loaded ad, but nothing is answered to session 7.
        assertTrue(MaxInterstitialAdBridge.showAd(7));
        assertTrue(AppHost.answers(7, 0).isEmpty());
    }
}
