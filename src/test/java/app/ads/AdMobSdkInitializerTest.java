/*
 * Checks the SDK initializer's init call and its version answers. Init goes through call with
 * SdkAdapterBase.INIT and a value set holding the application, the host as callback and the app
 * id; the host then records duration, success or failure events. The static initialized flag
 * outlives instances, so setUp clears it by reflection before each test, or the first init of a
 * test would be taken as a repeat.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.AdapterBase;
import adapter.SdkAdapterBase;
import config.InitConfig;

@RunWith(RobolectricTestRunner.class)
public class AdMobSdkInitializerTest {

    @Before
    public void setUp() throws Exception {
        Field initialized = AdMobSdkInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    private static void init(AdMobSdkInitializer initializer, AdHost host, String appId) {
        initializer.call(SdkAdapterBase.INIT, AdHost.values(20033, RuntimeEnvironment.getApplication(),
                AdapterBase.KEY_CALLBACK, host, InitConfig.KEY_APP_ID, appId), Void.class);
    }

    @Test
    public void initSucceedsAndAgainOnARepeat() {
        AdMobSdkInitializer initializer = new AdMobSdkInitializer();
        AdHost host = new AdHost();
        // The first init reports a duration event and then success. The repeat sends success
        // alone, with no second duration event.
        init(initializer, host, "ca-app-pub-1~2");
        init(initializer, host, "ca-app-pub-1~2");
        assertEquals(List.of(SdkAdapterBase.EVENT_DURATION, SdkAdapterBase.EVENT_INIT_SUCCESS,
                SdkAdapterBase.EVENT_INIT_SUCCESS), host.codes());
    }

    @Test
    public void missingAppIdFailsAndALaterCallTriesAgain() {
        AdMobSdkInitializer initializer = new AdMobSdkInitializer();
        AdHost host = new AdHost();
        // A null app id fails with the message below and leaves the flag unset. The next call,
        // which has an id, therefore runs the full init and reports duration and then success.
        init(initializer, host, null);
        assertEquals("admob init fail", host.last(SdkAdapterBase.EVENT_INIT_FAIL).get(8015));
        init(initializer, host, "ca-app-pub-1~2");
        assertEquals(List.of(SdkAdapterBase.EVENT_INIT_FAIL, SdkAdapterBase.EVENT_DURATION,
                SdkAdapterBase.EVENT_INIT_SUCCESS), host.codes());
    }

    @Test
    public void versionsAnswer() {
        AdMobSdkInitializer initializer = new AdMobSdkInitializer();
        // 8101 and 8104 return fixed version strings, and 8105 returns whatever SdkInfo.getBuild()
        // gives.
        assertEquals("17.2.0.73", initializer.call(8101, null, String.class));
        assertEquals("17.2.0", initializer.call(8104, null, String.class));
        assertEquals(SdkInfo.getBuild(), initializer.call(8105, null, String.class));
    }
}
