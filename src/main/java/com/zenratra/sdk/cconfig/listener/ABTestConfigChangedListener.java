package com.zenratra.sdk.cconfig.listener;

/**
 * The app's listener for A/B tests, called on the HTTP callback thread.
 */
public interface ABTestConfigChangedListener {

    /** The experiments were fetched and merged; getABTestValue now answers from them. */
    void onActiveComplete();
}
