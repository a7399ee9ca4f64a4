// Stand-in for the Pangle ad SDK: what an ad request asks for.
package O0;

import Q0.MediationAdConfig;

public final class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * The ad type and mediation config are dropped here, while the SDK carries them into the
         * slot.
         */
        public Builder setAdType(int adType) {
            return this;
        }

        public Builder setMediationConfig(MediationAdConfig config) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
