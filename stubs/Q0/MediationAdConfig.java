// Stand-in for the Pangle ad SDK: a slot's mediation settings; the stand-in opens no deep links,
// so they are not kept.
package Q0;

public final class MediationAdConfig {

    public static final class Builder {
        public Builder setDeepLinkEnabled(boolean enabled) {
            return this;
        }

        public MediationAdConfig build() {
            return new MediationAdConfig();
        }
    }
}
