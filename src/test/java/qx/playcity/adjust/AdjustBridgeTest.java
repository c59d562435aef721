/*
 * Checks that each AdjustBridge call reaches the real Adjust SDK as a package with the expected
 * path and parameters, and that the local Backend's Adjust service receives those same packages.
 * Setup points the SDK at the backend, starts the app, waits until the first session has been
 * answered with an attribution, then puts the SDK in offline mode so later packages stay in its
 * queue. Each test makes its bridge calls, then tracked(count) reads the queue, turns offline mode
 * off and compares what the service got against what was built.
 */
package qx.playcity.adjust;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.alibaba.fastjson.JSON;

import backend.AdjustService;
import backend.Backend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What each bridge call put into the packages of the real Adjust SDK, pointed at the stand-in's
 * Adjust service, and what that service received.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustBridgeTest {

    /**
     * A new backend is started before each test and stopped after it, so each test's received list
     * begins with only its own first session.
     */
    private Backend backend;
    private AppActivity activity;

    /** Starts once the first session is answered, then holds new packages in the SDK's queue (offline). */
    @Before
    public void start() throws Exception {
        backend = Backend.start();
        AppHost.adjustAt(backend.adjust);
        activity = AppHost.start().get();
        // Polls at most 100 times at 0.05 seconds, about five seconds in all, until the SDK has an
        // attribution. That attribution means the first session was answered, which the
        // attribution test and the count + 1 arithmetic in tracked depend on.
        for (int i = 0; i < 100 && Adjust.getAttribution() == null; i++) {
            AppHost.idle(0.05);
        }
        // In offline mode the SDK keeps new packages queued instead of sending them, so tracked
        // can read each package before it leaves.
        Adjust.setOfflineMode(true);
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    /** The packages the calls put into the SDK's queue, once the stand-in has received each as it was built. */
    private List<ActivityPackage> tracked(int count) throws Exception {
        // The first session left before offline mode was set, so the queue should hold exactly the
        // packages built by this test's calls.
        List<ActivityPackage> queue = AppHost.adjustQueue(activity, count);
        assertEquals(count, queue.size());
        // Back online, the SDK sends the held packages. The service then holds the first session
        // plus count more, which gives count + 1 and the i + 1 offset below. For example, with
        // count 2 the service has 3 entries, and received.get(1) is compared with queue.get(0).
        Adjust.setOfflineMode(false);
        List<AdjustService.Sent> received = backend.adjust.received;
        for (int i = 0; i < 100 && received.size() < count + 1; i++) {
            AppHost.idle(0.05);
        }
        assertEquals(count + 1, received.size());
        for (int i = 0; i < count; i++) {
            Map<String, String> built = new HashMap<>(queue.get(i).getParameters());
            built.remove("event_callback_id"); // the SDK keeps it for its own callbacks
            assertEquals(queue.get(i).getPath(), received.get(i + 1).path);
            // containsAll lets the sent request carry more parameters than the queued package,
            // while every built key and value must match exactly.
            assertTrue(received.get(i + 1).parameters.entrySet().containsAll(built.entrySet()));
        }
        return queue;
    }

    @Test
    public void adjustIdAndAttributionAreTheServiceAnswer() {
        // Only the form is checked here: 32 lowercase hex digits.
        assertTrue(AdjustBridge.getAdjustID().matches("[0-9a-f]{32}"));
        // The two values are compared as parsed JSON objects, so key order in the bridge's string
        // does not matter.
        assertEquals(JSON.parseObject("{\"network\":\"Google Ads\",\"campaign\":\"spring_launch\",\"adgroup\":\"unknown\"}"),
                JSON.parseObject(AdjustBridge.getAttribution()));
    }

    @Test
    public void trackEvent() throws Exception {
        assertTrue(AdjustBridge.trackEvent("abc123"));
        ActivityPackage event = tracked(1).get(0);
        assertEquals("/event", event.getPath());
        assertEquals("abc123", event.getParameters().get("event_token"));
    }

    @Test
    public void trackCallbackId() throws Exception {
        assertTrue(AdjustBridge.trackCallbackId("k2m9x4", "order-cb-7f3a21"));
        Map<String, String> parameters = tracked(1).get(0).getParameters();
        assertEquals("k2m9x4", parameters.get("event_token"));
        assertEquals("order-cb-7f3a21", parameters.get("event_callback_id"));
    }

    @Test
    public void trackCallbackParameter() throws Exception {
        assertTrue(AdjustBridge.trackCallbackParameter(
                "{\"code\":\"def456\",\"object\":{\"level\":12,\"mode\":\"ranked\"}}"));
        ActivityPackage event = tracked(1).get(0);
        assertEquals("def456", event.getParameters().get("event_token"));
        // The numeric level 12 arrives as the string "12", so every callback value is passed on as
        // text.
        assertEquals(JSON.parseObject("{\"level\":\"12\",\"mode\":\"ranked\"}"),
                JSON.parseObject(event.getParameters().get("callback_params")));
    }

    @Test
    public void trackPartnerParameter() throws Exception {
        assertTrue(AdjustBridge.trackPartnerParameter(
                "{\"code\":\"ghi789\",\"object\":{\"item\":\"sword_01\",\"price\":\"0.99\"}}"));
        ActivityPackage event = tracked(1).get(0);
        assertEquals("ghi789", event.getParameters().get("event_token"));
        assertEquals(JSON.parseObject("{\"item\":\"sword_01\",\"price\":\"0.99\"}"),
                JSON.parseObject(event.getParameters().get("partner_params")));
    }

    @Test
    public void trackRevenueWrapsTheOrderIdAndLeavesItOutWhenAbsent() throws Exception {
        assertTrue(AdjustBridge.trackRevenue(
                "{\"code\":\"rev001\",\"currencyCode\":\"USD\",\"value\":4.99,\"orderId\":\"GPA.3312-0941\"}"));
        assertTrue(AdjustBridge.trackRevenue("{\"code\":\"rev002\",\"currencyCode\":\"EUR\",\"value\":1.99}"));
        List<ActivityPackage> events = tracked(2);
        Map<String, String> withOrder = events.get(0).getParameters();
        assertEquals("rev001", withOrder.get("event_token"));
        // A value of 4.99 is written with five decimals as "4.99000". When an orderId is given, it
        // becomes the deduplication_id wrapped in braces.
        assertEquals("4.99000", withOrder.get("revenue"));
        assertEquals("USD", withOrder.get("currency"));
        assertEquals("{GPA.3312-0941}", withOrder.get("deduplication_id"));
        Map<String, String> withoutOrder = events.get(1).getParameters();
        assertEquals("1.99000", withoutOrder.get("revenue"));
        assertEquals("EUR", withoutOrder.get("currency"));
        // Without an orderId the key is left out entirely, rather than sent empty.
        assertFalse(withoutOrder.containsKey("deduplication_id"));
    }

    @Test
    public void trackAdRevenue() throws Exception {
        assertTrue(AdjustBridge.trackAdRevenue(0.0125, "AppLovin", "a1b2c3d4e5f60718", "INTER"));
        ActivityPackage adRevenue = tracked(1).get(0);
        assertEquals("/ad_revenue", adRevenue.getPath());
        Map<String, String> parameters = adRevenue.getParameters();
        assertEquals("applovin_max_sdk", parameters.get("source"));
        // Ad revenue keeps the value as passed ("0.0125"), and the currency is USD even though the
        // call names none. The source is fixed no matter which network is passed.
        assertEquals("0.0125", parameters.get("revenue"));
        assertEquals("USD", parameters.get("currency"));
        assertEquals("AppLovin", parameters.get("ad_revenue_network"));
        assertEquals("a1b2c3d4e5f60718", parameters.get("ad_revenue_unit"));
        assertEquals("INTER", parameters.get("ad_revenue_placement"));
    }

    @Test
    public void googleDataPermission() throws Exception {
        // The three strings fill google_dma's eea, ad_personalization and ad_user_data, in that
        // order. No plain sharing flag is added.
        AdjustBridge.googleDataPermission("1", "1", "0");
        ActivityPackage sharing = tracked(1).get(0);
        assertEquals("/third_party_sharing", sharing.getPath());
        assertFalse(sharing.getParameters().containsKey("sharing"));
        assertEquals(JSON.parseObject("{\"google_dma\":{\"eea\":\"1\",\"ad_personalization\":\"1\",\"ad_user_data\":\"0\"}}"),
                JSON.parseObject(sharing.getParameters().get("granular_third_party_sharing_options")));
    }
}
