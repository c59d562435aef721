/*
 * Builds endpoint addresses for the archive service by appending an ApiAction's path name to a
 * fixed base, and exposes fixed API and protocol version strings. getAuthUrl and getStorageUrl
 * always use global hosts. getUrlAction picks one of two hosts depending on
 * GameStorageManager.getInstance().isInLand().
 */
package com.zenratra.storage.archive;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.utils.DLog;

public class UrlBuilder {

    public static String getApiVersion() {
        return "1";
    }

    public static String getProtocolVersion() {
        return "2.0";
    }

    public static String getAuthUrl(ApiAction action) {
        return "https://auth.archive-global.example/users/" + action.getName();
    }

    public static String getStorageUrl(ApiAction action) {
        return "https://storage.archive-global.example/archives/" + action.getName();
    }

    public static String getUrlAction(ApiAction action){
        // The branch follows GameStorageManager, while the debug log prints
        // YFAuthAgent.isInLanda(), so the logged flag is not the one that chose the host.
        if (GameStorageManager.getInstance().isInLand()) {
            if(DLog.isDebug()){
                DLog.d("getUrlAction 当前是国内地址 ：" +  YFAuthAgent.isInLanda());
            }
            return "https://ass.archive-cn.example/v2/" + action.getName();
        } else {
            if(DLog.isDebug()){
                DLog.d("getUrlAction 当前是国外地址 ：" +  YFAuthAgent.isInLanda());
            }
            return "https://ass.archive-global.example/v2/" + action.getName();
        }
    }

    /**
     * FETCH_V and FETCH both map to "fetch", and DELETE_V and DELETE both map to "delete". With
     * any single builder these pairs produce identical URLs and differ only as constants.
     */
    public enum ApiAction {

        GETUIDBYSID("getuidbysid"),
        ARCBYSID("existarcbysid"),
        OLD_ARCBYSID("existarcverbysid"),

        GETSIDBYUID("getsidbyuid"),
        OLDARCFET("fetbysid"),

        GETVER("getver"),
        UPDATE("update"),
        FETCH_V("fetch"),
        DELETE_V("delete"),

        FETCH("fetch"),
        SAVE("save"),
        DELETE("delete"),
        FETCHINDEX("fetchindex");

        private final String name;

        ApiAction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

}
