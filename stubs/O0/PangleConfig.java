// Stand-in for the Pangle ad SDK: the SDK's set-up.
package O0;

public final class PangleConfig {
    private final String appId;

    private PangleConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Only the app id is kept; the SDK's builder also applies these settings, such as debug
         * and log level.
         */
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            return this;
        }

        public Builder setLogLevel(int level) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(CustomController controller) {
            return this;
        }

        public PangleConfig build() {
            return new PangleConfig(appId);
        }
    }
}
