/*
 * Stand-in for the purchase helper's GoogleDetails: one product as the store's billing service
 * describes it, from its SkuDetails or its ProductDetails (the service is not rebuilt here). The
 * billing stand-in makes none itself; only a test hands some over.
 */
package com.yifants.sdk.purchase;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

public class GoogleDetails {

    private final SkuDetails skuDetails;
    private final ProductDetails productDetails;

    public GoogleDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        this.productDetails = null;
    }

    public GoogleDetails(ProductDetails productDetails) {
        this.skuDetails = null;
        this.productDetails = productDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public String getProductId() {
        return skuDetails != null ? skuDetails.getSku() : productDetails.getProductId();
    }

    public String getType() {
        return skuDetails != null ? skuDetails.getType() : productDetails.getProductType();
    }

    public String getTitle() {
        return skuDetails != null ? skuDetails.getTitle() : productDetails.getTitle();
    }

    public String getDescription() {
        return skuDetails != null ? skuDetails.getDescription() : productDetails.getDescription();
    }

    /** A product's price is its one-time offer's, a subscription's the first phase of its first offer. */
    public String getFormattedPrice() {
        if (skuDetails != null) {
            return skuDetails.getPrice();
        }
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getFormattedPrice() : firstPhase().getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        if (skuDetails != null) {
            return skuDetails.getPriceAmountMicros();
        }
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getPriceAmountMicros() : firstPhase().getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        if (skuDetails != null) {
            return skuDetails.getPriceCurrencyCode();
        }
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getPriceCurrencyCode() : firstPhase().getPriceCurrencyCode();
    }

    private ProductDetails.PricingPhase firstPhase() {
        return productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
    }
}
