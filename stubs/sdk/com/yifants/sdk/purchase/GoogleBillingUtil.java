/*
 * Stand-in for the purchase helper's GoogleBillingUtil, which runs the flows of the store's billing
 * service (Google Play Billing); neither is rebuilt here. It answers as a store where nothing has
 * been paid: setup succeeds; inventory, purchases and history queries find nothing; a purchase of
 * any SKU fails unpaid and every consume fails. Answers come later on the main looper, as the
 * billing service's do. Only a test's own call (deliverPurchaseForTest, deliverDetailsForTest)
 * hands over a paid purchase or product details.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private boolean debugAble;
    private String[] inAppSKUS = new String[0];
    private String[] subsSKUS = new String[0];
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;
    private OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener;
    private OnQueryPurchasesAsyncListener onQueryPurchasesAsyncListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public void setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
    }

    public void setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
    }

    public void setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
    }

    /** Nothing paid is ever owned here, so nothing is consumed on its own. */
    public void setAutoConsumeAsync(boolean autoConsumeAsync) {
    }

    /** The bridge itself starts verification when a purchase completes. */
    public void setAutoVerifyPurchase(VerifyPurchaseUtil verifyPurchaseUtil) {
    }

    public void setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
    }

    public void setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
    }

    public void setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
    }

    public void setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
    }

    public void setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
    }

    public void setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        onQueryHistoryQurchaseListener = listener;
    }

    public void setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        onQueryPurchasesAsyncListener = listener;
    }

    public void build(Activity activity) {
        answer(onStartSetupFinishedListener, "setup", () -> onStartSetupFinishedListener.onSetupSuccess());
    }

    public void queryInventoryInApp() {
        queryInventory(ProductType.INAPP, inAppSKUS);
    }

    public void queryInventorySubs() {
        queryInventory(ProductType.SUBS, subsSKUS);
    }

    private void queryInventory(String skuType, String[] skus) {
        answer(onQueryFinishedListener, "no " + skuType + " details for " + Arrays.toString(skus),
                () -> onQueryFinishedListener.onQuerySuccess(skuType, Collections.emptyList()));
    }

    public void queryPurchasesInApp() {
        answer(onQueryUnConsumeOrderListener, "no unconsumed inapp order",
                () -> onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(BillingResponseCode.OK, Collections.emptyList()));
        queryPurchases(ProductType.INAPP);
    }

    public void queryPurchasesSubs() {
        queryPurchases(ProductType.SUBS);
    }

    private void queryPurchases(String skuType) {
        answer(onQueryPurchasesAsyncListener, "no " + skuType + " purchase",
                () -> onQueryPurchasesAsyncListener.onQueryPurchasesAsyncCallback(skuType, Collections.emptyList()));
    }

    public void queryHistoryInApp() {
        queryHistory(ProductType.INAPP);
    }

    public void queryHistorySubs() {
        queryHistory(ProductType.SUBS);
    }

    private void queryHistory(String skuType) {
        answer(onQueryHistoryQurchaseListener, "no " + skuType + " history", () -> onQueryHistoryQurchaseListener
                .onPurchaseHistoryResponse(skuType, BillingResponseCode.OK, Collections.emptyList()));
    }

    public void purchaseInApp(Activity activity, String skuId) {
        purchase(skuId);
    }

    public void purchaseSubs(Activity activity, String skuId) {
        purchase(skuId);
    }

    private void purchase(String skuId) {
        answer(onPurchaseFinishedListener, skuId + " not paid",
                () -> onPurchaseFinishedListener.onPurchaseFailed(BillingResponseCode.ERROR));
    }

    public void consumeAsync(String purchaseToken) {
        answer(onConsumeFinishedListener, "nothing owned for " + purchaseToken,
                () -> onConsumeFinishedListener.onConsumeFail(BillingResponseCode.ITEM_NOT_OWNED, purchaseToken));
    }

    /** No order was ever paid here, so there is none whose status could change. */
    public void updateStatus(String orderId, int status) {
        if (debugAble) {
            Log.d(TAG, "no paid order " + orderId + " for status " + status);
        }
    }

    /**
     * For tests only: hands a paid purchase to the purchase listener, as the billing service does
     * when a payment completes. Only a test's own code calls it: no setting, script line (the
     * script host calls only the bridges' static methods) or start reaches it.
     */
    public void deliverPurchaseForTest(Purchase purchase) {
        answer(onPurchaseFinishedListener, "test purchase",
                () -> onPurchaseFinishedListener.onPurchaseCompleted(BillingResponseCode.OK, purchase));
    }

    /** For tests only, like deliverPurchaseForTest: hands product details to the query listener. */
    public void deliverDetailsForTest(String skuType, List<GoogleDetails> googleDetails) {
        answer(onQueryFinishedListener, "test details",
                () -> onQueryFinishedListener.onQuerySuccess(skuType, googleDetails));
    }

    private void answer(Object listener, String what, Runnable call) {
        if (debugAble) {
            Log.d(TAG, what);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    public interface OnStartSetupFinishedListener {
        void onSetupError();

        void onSetupFail(int responseCode);

        void onSetupSuccess();
    }

    public interface OnQueryFinishedListener {
        void onQueryError();

        void onQueryFail(int responseCode, String skuType, List<GoogleDetails> googleDetails);

        void onQuerySuccess(String skuType, List<GoogleDetails> googleDetails);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeFail(int responseCode, String msg);

        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> list);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCanceled();

        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchaseError(String msg);

        void onPurchaseFailed(int responseCode);

        void onPurchasePending(int responseCode, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFail(int responseCode, String purchaseToken);

        void onConsumeSuccess(String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> purchases);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFail(String subSKU, int responseCode, String msg);

        void onQuerySubValidFinish(GooglePurchase googlePurchase);
    }
}
