/*
 * Builds full request URLs by joining a base address with an Action path. It picks the inland
 * bases whenever RankHandler.isInland is set at call time, and supplies the fixed sign version
 * that RequestHelper passes with each post.
 */
package com.zenratra.rankinglist.d;

public class URLConfig {
    /***************** 测试地址 ******************/
    private static final String TEST_RANKING = "http://192.168.10.147:12955/";
    private static final String TEST_ACTIVITY = "http://192.168.10.147:12977/";
    /***************** 正式地址 ******************/
    private static final String RANKING = "https://rank.example/";
    private static final String ACTIVITY = "https://rank.example/";
    /***************** 国内环境地址 *****************/
    private static final String RANKING_INLAND = "https://rank-cn.example/";
    private static final String ACTIVITY_INLAND = "https://rank-cn.example/";

    /**********************Http URL Action ************************/
    public enum Action {
        /**
         * Each constant holds the path that is appended to a base address. In RequestHelper, the
         * v2 paths go to activity calls and the v1 paths to ranking calls.
         */
        FETCH_ACTIVITY_ROOM("v2/a/fetchRoom"),
        JOIN_ACTIVITY("v2/a/join"),
        FETCH_ACTIVITY("v2/a/fetch"),
        FETCH_RANKING("v1/r/fetch"),
        COMMIT_RANKING_SCORE("v1/r/commit");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /*************************url获取方式*************************/
    protected static  String getRankingUrlAction(Action action) {
        String actionName = action.getName();
        // isInland is read on every call, so changing it affects the next request. For example,
        // FETCH_RANKING with isInland false gives RANKING followed by v1/r/fetch.
        if (RankHandler.isInland) {
            //国内
            return RANKING_INLAND + actionName;
        }
        return RANKING + actionName;
    }

    protected static String getActivityUrlAction(Action action) {
        String actionName = action.getName();
        // Same inland switch, applied to the activity bases.
        if (RankHandler.isInland) {
            //国内
            return ACTIVITY_INLAND + actionName;
        }
        return ACTIVITY + actionName;
    }

    protected static String getSignVersion() {
        return "2.0";
    }
}
