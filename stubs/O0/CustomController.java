// Stand-in for the Pangle ad SDK: the app's answer to which device data the SDK may read.
package O0;

import V0.DataPermission;

public abstract class CustomController {
    public abstract boolean canUseLocation();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseWifiState();

    public abstract boolean canUseStorage();

    public abstract boolean canUseAndroidId();

    public abstract DataPermission getDataPermission();
}
