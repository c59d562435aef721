/*
 * Stand-in for AIHelp's ApiConfig (a support-chat service, not rebuilt here): which entrance show
 * opens, with its welcome message.
 */
package net.aihelp.config;

public final class ApiConfig {

    private String entranceId;
    private String welcomeMessage;

    public static final class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder setEntranceId(String entranceId) {
            config.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            config.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
