package com.zenratra.sdk.cconfig;

/**
 * The app's settings for remote config, given to YFRemoteConfig.setConfigSettings.
 */
public class RemoteConfigSettings {

    private final boolean autoUpdateModeEnabled;

    /**
     * @param autoUpdateModeEnabled true: a fetched config is activated at once; false: the app is
     *                              told onFetchComplete and calls activeFetchConfig itself
     */
    public RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        this.autoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public boolean isAutoUpdateModeEnabled() {
        return autoUpdateModeEnabled;
    }
}
