/*
 * Stand-in for the purchase helper's VerifyHelper, which sends an order the game describes to the
 * helper's verification service; neither is rebuilt here. The order is reported unpaid, as a
 * verification error to VerifyPurchaseUtil's verify listener.
 */
package com.yifants.sdk.purchase;

public class VerifyHelper {

    private static final VerifyHelper instance = new VerifyHelper();

    public static VerifyHelper getInstance() {
        return instance;
    }

    public void verifyPurchase(String skuType, String sku, String price, long priceAmountMicros, String priceCurrencyCode,
                               String orderId, String purchaseToken, long purchaseTime, String notes) {
        VerifyPurchaseUtil.getInstance().verifyError(new GooglePurchase(skuType, sku, price, priceAmountMicros,
                priceCurrencyCode, orderId, purchaseToken, purchaseTime, notes));
    }
}
