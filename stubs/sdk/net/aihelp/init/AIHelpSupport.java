/*
 * Stand-in for AIHelp's AIHelpSupport (a support-chat service, not rebuilt here): no network and no
 * chat screen. init reports the SDK initialized, or a failure for an empty appKey; show and close
 * open and close the support session, and close reports it closed; the settings are kept; unread
 * polling reports the count of the messages the stand-in holds, which is none. Every callback is
 * posted to the main looper, as the SDK delivers them.
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionCloseCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;
import net.aihelp.ui.listener.OnSpecificUrlClickedCallback;

import java.util.EnumSet;
import java.util.Set;

public final class AIHelpSupport {

    private static final String SDK_VERSION = "1.0-stand-in";

    private static final Handler main = new Handler(Looper.getMainLooper());

    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnAIHelpSessionCloseCallback sessionCloseCallback;
    private static OnSpecificUrlClickedCallback urlClickedCallback;

    private static boolean logging;
    private static boolean initialized;
    private static String appKey, domain, appId, language;
    private static final Set<PublishCountryOrRegion> regions = EnumSet.noneOf(PublishCountryOrRegion.class);
    private static ApiConfig shown;
    private static UserConfig user;
    private static String uploadLogPath;
    private static String pushToken;
    private static PushPlatform pushPlatform;

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        AIHelpSupport.language = language;
        initialized = !appKey.isEmpty();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (initializedCallback != null) {
                    initializedCallback.onAIHelpInitialized(initialized, initialized ? "" : "appKey is empty");
                }
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void additionalSupportFor(PublishCountryOrRegion region) {
        if (region != null) {
            regions.add(region);
        }
    }

    public static boolean show(ApiConfig config) {
        shown = config;
        return true;
    }

    public static boolean isAIHelpShowing() {
        return shown != null;
    }

    public static void close() {
        if (shown == null) {
            return;
        }
        shown = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (sessionCloseCallback != null) {
                    sessionCloseCallback.onAIHelpSessionClosed();
                }
            }
        });
    }

    public static void setOnAIHelpSessionCloseCallback(OnAIHelpSessionCloseCallback callback) {
        sessionCloseCallback = callback;
    }

    public static void setOnSpecificUrlClickedCallback(OnSpecificUrlClickedCallback callback) {
        urlClickedCallback = callback;
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
    }

    public static void resetUserInfo() {
        user = null;
    }

    public static void updateSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
    }

    public static void setUploadLogPath(String path) {
        uploadLogPath = path;
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
    }

    /**
     * Unlike the AIHelp SDK, which keeps polling its server for new messages, this stub posts a
     * single answer and schedules no further poll.
     */
    public static void startUnreadMessageCountPolling(final OnMessageCountArrivedCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The stand-in holds no support messages, so none is unread.
                callback.onMessageCountArrived(0);
            }
        });
    }
}
