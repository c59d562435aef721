/*
 * Stand-in for AIHelp's UserConfig (a support-chat service, not rebuilt here): the user the
 * support chat talks with.
 */
package net.aihelp.config;

public final class UserConfig {

    private String userId;
    private String userName;
    private String userTags;
    private String customData;
    private String serverId;
    private boolean syncCrmInfo;

    public static final class Builder {
        private final UserConfig config = new UserConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            config.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public Builder setServerId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder setSyncCrmInfo(boolean syncCrmInfo) {
            config.syncCrmInfo = syncCrmInfo;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
