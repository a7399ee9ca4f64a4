/*
 * Checks what starting and destroying AppActivity does to the static state that GameHost.reset
 * clears before each test. Start sets the static instance, registers a receiver for the REFRESH
 * broadcast, launches the Google sign-in intent and logs an authentication check. Destroy clears
 * the instance and unregisters every receiver.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String REFRESH = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    @Test
    public void startJoinsTheBridgesAndDestroyReleasesThem() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertSame(activity, AppActivity.getInstance());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(REFRESH)));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        // Idling the main looper lets the posted authentication check run before its log is
        // searched.
        GameHost.scriptLines();
        assertTrue(ShadowLog.getLogsForTag("GooglePlayGameService").stream()
                .anyMatch(log -> log.msg.startsWith("检查身份认证: false")));

        controller.destroy();
        assertNull(AppActivity.getInstance());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
