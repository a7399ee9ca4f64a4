// Stand-in for the Pangle ad SDK, under the names the code imports. init keeps the config; the
// init callback answers once it is set: success with an app id, else onFail.
package O0;

import android.content.Context;
import android.text.TextUtils;

public final class PangleSdk {
    public static final int ERROR_NO_APP_ID = 4000;

    private static PangleConfig config;

    private PangleSdk() {
    }

    public static void init(Context context, PangleConfig config) {
        PangleSdk.config = config;
    }

    public static void setInitCallback(InitCallback callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.onFail(ERROR_NO_APP_ID, "app id is empty");
        } else {
            callback.success();
        }
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public interface InitCallback {
        void success();

        void onFail(int code, String msg);
    }

    public static final class AdManager {
        public AdNative createAdNative(Context context) {
            return new AdNative();
        }
    }
}
