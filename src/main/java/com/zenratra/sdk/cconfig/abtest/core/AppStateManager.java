package com.zenratra.sdk.cconfig.abtest.core;

/** The app's foreground and background changes, as the A/B helper hears them. */
public class AppStateManager {

    public interface AppStateChangedListener {
        void onEnterBackground();

        void onEnterForeground(boolean isAppStartup);
    }
}
