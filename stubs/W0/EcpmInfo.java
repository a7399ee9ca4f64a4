// Stand-in for the Pangle ad SDK: the eCPM of a shown ad and who served it.
package W0;

public class EcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;

    public EcpmInfo(String ecpm, String sdkName, String slotId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }
}
