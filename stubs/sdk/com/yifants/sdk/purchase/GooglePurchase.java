/*
 * Stand-in for the purchase helper's GooglePurchase: one order as the helper's verification
 * service knows it (the service is not rebuilt here). It holds what the order itself says; the
 * fields only the service fills (states, server times, renewal) keep their defaults.
 */
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {

    private final String skuType;
    private final String productId;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final String notes;
    private String packageName;
    private int purchaseState;
    private boolean autoRenewing;
    private int purchaseType;
    private int billingResponse;
    private int state;
    private int consumptionState;
    private long resultTime;
    private String localTime;
    private long startTimeMillis;
    private long expiryTimeMillis;
    private long serverTimeMillis;
    private int subPaymentState;

    GooglePurchase(String skuType, String productId, String price, long priceAmountMicros, String priceCurrencyCode,
                   String orderId, String purchaseToken, long purchaseTime, String notes) {
        this.skuType = skuType;
        this.productId = productId;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.notes = notes;
    }

    GooglePurchase(Purchase purchase) {
        this(null, purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0), null, 0, null,
                purchase.getOrderId(), purchase.getPurchaseToken(), purchase.getPurchaseTime(), null);
        packageName = purchase.getPackageName();
        purchaseState = purchase.getPurchaseState();
        autoRenewing = purchase.isAutoRenewing();
    }

    public String getSkuType() { return skuType; }
    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public long getPurchaseTime() { return purchaseTime; }
    public String getNotes() { return notes; }
    public String getPackageName() { return packageName; }
    public int getPurchaseState() { return purchaseState; }
    public boolean isAutoRenewing() { return autoRenewing; }
    public int getPurchaseType() { return purchaseType; }
    public int getBillingResponse() { return billingResponse; }
    public int getState() { return state; }
    public int getConsumptionState() { return consumptionState; }
    public long getResultTime() { return resultTime; }
    public String getLocalTime() { return localTime; }
    public long getStartTimeMillis() { return startTimeMillis; }
    public long getExpiryTimeMillis() { return expiryTimeMillis; }
    public long getServerTimeMillis() { return serverTimeMillis; }
    public int getSubPaymentState() { return subPaymentState; }
}
