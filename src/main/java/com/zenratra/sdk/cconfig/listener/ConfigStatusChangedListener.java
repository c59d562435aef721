package com.zenratra.sdk.cconfig.listener;

/**
 * The app's listener for remote config. Both calls may come on the HTTP callback thread.
 */
public interface ConfigStatusChangedListener {

    /** A new config was fetched and stored; activeFetchConfig makes it the active one. */
    void onFetchComplete();

    /** The newest config was activated; getConfigValue now answers from it. */
    void onActiveComplete();
}
