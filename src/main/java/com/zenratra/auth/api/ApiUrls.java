package com.zenratra.auth.api;

import com.zenratra.auth.YFAuthAgent;

/**
 * The account service's addresses: the 2.x signed endpoints, and the 1.x ones (X-AppKey, platform
 * and package name) on the legacy host. The in-land or global host is chosen on every call from
 * YFAuthAgent.isInLanda().
 */
public class ApiUrls {

    public static String getUrl(Endpoint endpoint) {
        if (endpoint.legacy) {
            return getLegacyUrl(endpoint);
        }
        return (YFAuthAgent.isInLanda() ? "https://ass.auth-cn.example/" : "https://ass.auth-global.example/") + endpoint.path;
    }

    public static String getLegacyUrl(Endpoint endpoint) {
        return (YFAuthAgent.isInLanda() ? "https://auth.auth-cn.example/" : "https://auth.auth-global.example/") + endpoint.path;
    }

    /** The protocol version handed to HttpUtils, as storage's UrlBuilder.getProtocolVersion(). */
    public static String getHttpConfig() {
        return "2.0";
    }

    /** The 1.x platform field, as storage's UrlBuilder.getApiVersion(). */
    public static String getPlatform() {
        return "1";
    }

    public enum Endpoint {
        LOGIN_V("v2/u/login", false),
        REG("v2/u/reg", false),
        SREG("v2/u/sreg", false),
        MOVE("v2/u/move", false),
        ABNORMAL("v2/u/abnormal", false),
        DESTROY_V("v2/u/destroy", false),
        DESTROY_VTWO("v2/u/destroyuser", false),
        CODE("v2/u/code", false),
        CHECK_CODE("v2/u/checkcode", false),
        SOCIAL_LOGIN("users/sociallogin", true),
        DESTROY("users/destroy", true);

        final String path;
        final boolean legacy;

        Endpoint(String path, boolean legacy) {
            this.path = path;
            this.legacy = legacy;
        }
    }
}
