/*
 * Stand-in for the purchase helper's VerifyPurchaseUtil, which has the helper's verification
 * service check purchases and subscriptions; neither is rebuilt here. It answers unpaid: every
 * verification, subscription check and cancel reports an error, later on the main looper.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {

    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();

    private OnVerifyPurchaseListener onVerifyPurchaseListener;
    private OnCancelListener onCancelListener;

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    /** How long the service may take, and which ids it is sent: no service is asked here. */
    public void setMaxVerifyTime(int maxVerifyTime) {
    }

    public void setCheckAppsFlyerId(boolean checkAppsFlyerId) {
    }

    public void setCheckAdjustId(boolean checkAdjustId) {
    }

    public void setCheckGoogleId(boolean checkGoogleId) {
    }

    public void setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        onVerifyPurchaseListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void build(Activity activity) {
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        verifyError(new GooglePurchase(purchase));
    }

    /** The order is not verified as paid. */
    void verifyError(GooglePurchase googlePurchase) {
        if (onVerifyPurchaseListener != null) {
            post(() -> onVerifyPurchaseListener.onVerifyError(BillingResponseCode.ITEM_NOT_OWNED, googlePurchase));
        }
    }

    public void isValidSubscription(String subSKU, String purchaseToken, GoogleBillingUtil.OnQuerySubValidListener listener) {
        post(() -> listener.onQuerySubValidFail(subSKU, BillingResponseCode.ITEM_NOT_OWNED, "no paid subscription"));
    }

    public void subscriptionCancel(String subscriptionId, String purchaseToken) {
        if (onCancelListener != null) {
            post(() -> onCancelListener.onCancelError(subscriptionId, purchaseToken, BillingResponseCode.ITEM_NOT_OWNED));
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyError(int responseCode, GooglePurchase googlePurchase);

        void onVerifyFinish(GooglePurchase googlePurchase);
    }

    public interface OnCancelListener {
        void onCancelError(String subscriptionId, String purchaseToken, int responseCode);

        void onCancelFinish(String subscriptionId, String purchaseToken);
    }
}
