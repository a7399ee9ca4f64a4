// Stand-in for the Pangle ad SDK: a slot's mediation settings.
package Q0;

public final class MediationAdConfig {
    private final boolean deepLinkEnabled;

    private MediationAdConfig(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public static final class Builder {
        private boolean deepLinkEnabled = true;

        public Builder setDeepLinkEnabled(boolean enabled) {
            deepLinkEnabled = enabled;
            return this;
        }

        public MediationAdConfig build() {
            return new MediationAdConfig(deepLinkEnabled);
        }
    }
}
