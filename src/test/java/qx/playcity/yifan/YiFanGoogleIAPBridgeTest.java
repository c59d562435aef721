/*
 * Tests YiFanGoogleIAPBridge's answers to the billing layer. init registers listener ids through
 * two requests, verification first and billing second, and each billing event is answered as JSON
 * to its listener. Paid purchases and product details enter only through GoogleBillingUtil's
 * deliverPurchaseForTest and deliverDetailsForTest. init may be repeated to change options; the
 * last test expects a listener id of 0 to leave the earlier listener in place and nothing to be
 * answered to id 0.
 */
package qx.playcity.yifan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;

import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bridge's answers to the billing stand-in; a paid purchase or product details come only from the test. */
@RunWith(RobolectricTestRunner.class)
public class YiFanGoogleIAPBridgeTest {

    /**
     * ORDER carries every field, including quantity 2 and account identifiers. NO_ORDER_ID lacks
     * orderId, quantity and identifiers, so the bridge's handling of absent fields can be checked.
     */
    private static final String ORDER = "{\"orderId\":\"GPA.3374-8812-0420-11523\",\"packageName\":\"org.cocos2dx.javascript\","
            + "\"productId\":\"gems_100\",\"purchaseTime\":1718000000000,\"purchaseToken\":\"tok-1\",\"quantity\":2,\"obfuscatedAccountId\":\"acc-7\",\"obfuscatedProfileId\":\"prof-3\"}";
    private static final String NO_ORDER_ID = "{\"packageName\":\"org.cocos2dx.javascript\",\"productId\":\"gems_550\","
            + "\"purchaseTime\":1718000360000,\"purchaseToken\":\"tok-2\"}";

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /** Listener ids: setup 101, query 102, purchase 104, purchases 107, verify 108. */
    private static void init(boolean autoVerifyPurchase) {
        // Session 1 registers verify listener 108. Session 2 sets the inapp SKU list, the
        // autoVerifyPurchase flag and the remaining listener ids.
        YiFanGoogleIAPBridge.initVerifyPurchaseUtil("{\"sessionId\":1,\"object\":{\"onVerifyPurchaseListenerId\":108}}");
        YiFanGoogleIAPBridge.initGoogleBillingUtil("{\"sessionId\":2,\"object\":{\"inAppSKUS\":[\"gems_100\"],\"autoVerifyPurchase\":"
                + autoVerifyPurchase + ",\"onStartSetupFinishedListenerId\":101,\"onQueryFinishedListenerId\":102,"
                + "\"onPurchaseFinishedListenerId\":104,\"onQueryPurchasesAsyncListenerId\":107}}");
    }

    private static JSONObject answer(int sessionId) throws Exception {
        return JSON.parseObject(AppHost.answer(sessionId));
    }

    @Test
    public void setupSucceedsAndAPurchaseFailsUnpaid() throws Exception {
        init(false);
        assertEquals("{}", AppHost.answer(2));
        // Setup answers session 2 with an empty object, then sends onSetupSuccess to listener 101.
        assertEquals(JSON.parseObject("{\"result\":\"onSetupSuccess\"}"), answer(101));
        assertTrue(YiFanGoogleIAPBridge.queryPurchasesInApp(3));
        // With nothing bought, the history answer carries skuType inapp and an empty list.
        assertEquals(JSON.parseObject("{\"result\":\"onPurchaseHistoryResponse\",\"skuType\":\"inapp\",\"list\":[]}"), answer(107));
        assertTrue(YiFanGoogleIAPBridge.purchaseInApp(4, "gems_100"));
        assertEquals("{}", AppHost.answer(4));
        // An unpaid purchase answers session 4, then sends onPurchaseFailed to 104 with the
        // response code passed on as 6.
        assertEquals(JSON.parseObject("{\"result\":\"onPurchaseFailed\",\"responseCode\":6}"), answer(104));
    }

    @Test
    public void aPaidPurchaseIsAnsweredWithWhatItHolds() throws Exception {
        init(false);
        // The signature passed here is expected back as signature, and the JSON string as
        // originalJson.
        GoogleBillingUtil.getInstance().deliverPurchaseForTest(new Purchase(ORDER, "sig-1"));
        GoogleBillingUtil.getInstance().deliverPurchaseForTest(new Purchase(NO_ORDER_ID, "sig-2"));
        List<String> answers = AppHost.answers(104, 2);
        JSONObject completed = JSON.parseObject(answers.get(0));
        assertEquals("onPurchaseCompleted", completed.getString("result"));
        assertEquals(0, completed.getIntValue("responseCode"));
        JSONObject purchase = completed.getJSONObject("purchase");
        assertEquals("GPA.3374-8812-0420-11523", purchase.getString("orderId"));
        assertEquals(1718000000000L, purchase.getLongValue("purchaseTime"));
        // The single productId is answered as a one-element products list.
        assertEquals(Collections.singletonList("gems_100"), purchase.getJSONArray("products"));
        assertEquals(2, purchase.getIntValue("quantity"));
        assertEquals("tok-1", purchase.getString("purchaseToken"));
        assertEquals("sig-1", purchase.getString("signature"));
        assertEquals(ORDER, purchase.getString("originalJson"));
        assertEquals(JSON.parseObject("{\"obfuscatedAccountId\":\"acc-7\",\"obfuscatedProfileId\":\"prof-3\"}"), purchase.getJSONObject("accountIdentifiers"));
        JSONObject bare = JSON.parseObject(answers.get(1)).getJSONObject("purchase");
        // An absent orderId stays absent, and a missing quantity is answered as 1.
        assertFalse(bare.containsKey("orderId"));
        assertEquals(1, bare.getIntValue("quantity"));
    }

    @Test
    public void skuAndProductDetailsWriteEveryMicrosAndLeaveOutWhatIsNull() throws Exception {
        init(false);
        SkuDetails gems = new SkuDetails("{\"productId\":\"gems_100\",\"type\":\"inapp\",\"title\":\"100 Gems\","
                + "\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}");
        // This constructor is reached through reflection with setAccessible, so details can be
        // built from JSON.
        Constructor<ProductDetails> product = ProductDetails.class.getDeclaredConstructor(String.class);
        product.setAccessible(true);
        ProductDetails vip = product.newInstance("{\"productId\":\"vip_month\",\"type\":\"subs\",\"title\":\"VIP\",\"name\":\"VIP\","
                + "\"description\":\"Monthly VIP\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\",\"offerIdToken\":\"offer-tok\","
                + "\"offerTags\":[\"vip\"],\"pricingPhases\":[{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\","
                + "\"formattedPrice\":\"$4.99\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}");
        GoogleBillingUtil.getInstance().deliverDetailsForTest("inapp", Collections.singletonList(new GoogleDetails(gems)));
        GoogleBillingUtil.getInstance().deliverDetailsForTest("subs", Collections.singletonList(new GoogleDetails(vip)));
        // both answers go through files, each its own
        List<String> answers = AppHost.answers(102, 2);
        JSONObject inapp = JSON.parseObject(answers.get(0));
        JSONObject subs = JSON.parseObject(answers.get(1));
        assertEquals("inapp", inapp.getString("skuType"));
        assertEquals("subs", subs.getString("skuType"));
        JSONObject sku = inapp.getJSONArray("list").getJSONObject(0).getJSONObject("skuDetails");
        assertEquals("gems_100", sku.getString("sku"));
        // Micros are written as numbers. The absent introductory price becomes 0, and the original
        // price equals the price here.
        assertEquals(990000, sku.get("priceAmountMicros"));
        assertEquals(0, sku.get("introductoryPriceAmountMicros"));
        assertEquals(990000, sku.get("originalPriceAmountMicros"));
        // The bridge renames type to productType and offerIdToken to offerToken, wraps
        // pricingPhases in pricingPhaseList, and adds billingCycleCount 0 when the phase has none.
        assertEquals(JSON.parseObject("{\"productId\":\"vip_month\",\"productType\":\"subs\",\"title\":\"VIP\",\"name\":\"VIP\","
                + "\"description\":\"Monthly VIP\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\",\"offerToken\":\"offer-tok\","
                + "\"offerTags\":[\"vip\"],\"pricingPhases\":{\"pricingPhaseList\":[{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\","
                + "\"formattedPrice\":\"$4.99\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}}]}"),
                subs.getJSONArray("list").getJSONObject(0).getJSONObject("productDetails"));
    }

    @Test
    public void autoVerifyPurchaseVerifiesACompletedPurchase() throws Exception {
        init(false);
        GoogleBillingUtil.getInstance().deliverPurchaseForTest(new Purchase(NO_ORDER_ID, "sig-2"));
        // Without auto verification the purchase is answered only to 104, so 108 stays empty until
        // init(true).
        assertEquals(1, AppHost.answers(104, 1).size());
        init(true);
        // After init(true), the completed purchase is sent to verification, and the answer on 108
        // is onVerifyError carrying the purchase's orderId and purchaseTime.
        GoogleBillingUtil.getInstance().deliverPurchaseForTest(new Purchase(ORDER, "sig-1"));
        List<String> verified = AppHost.answers(108, 1);
        assertEquals(1, verified.size());
        JSONObject error = JSON.parseObject(verified.get(0));
        assertEquals("onVerifyError", error.getString("result"));
        JSONObject googlePurchase = error.getJSONObject("googlePurchase");
        assertEquals("GPA.3374-8812-0420-11523", googlePurchase.getString("orderId"));
        assertEquals(1718000000000L, googlePurchase.getLongValue("purchaseTime"));
    }

    @Test
    public void aListenerIdOfZeroSetsNoListener() throws Exception {
        YiFanGoogleIAPBridge.initGoogleBillingUtil("{\"sessionId\":2,\"object\":{\"onPurchaseFinishedListenerId\":31}}");
        // The first request sets listener 31. This one passes 0, which the test expects to leave
        // 31 in place.
        YiFanGoogleIAPBridge.initGoogleBillingUtil("{\"sessionId\":3,\"object\":{\"onPurchaseFinishedListenerId\":0}}");
        YiFanGoogleIAPBridge.purchaseInApp(4, "gems_100");
        assertEquals("onPurchaseFailed", answer(31).getString("result"));
        // Nothing may be answered to id 0.
        assertTrue(AppHost.answers(0, 0).isEmpty());
    }
}
