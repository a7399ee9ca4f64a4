/*
 * Tests how GoogleLogin passes a sign-in result to the script. The result is held until
 * cocosGameInitFinish signals that the script is ready, and is sent at once if the script is
 * already ready. Results arrive through AppActivity's activity result, paired with the sign-in
 * intent the activity started. A cached account skips the intent, and other request codes are
 * ignored.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cocos.game.Google.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    /**
     * The line the script gets on success: a JSON object with success true and the account's
     * token.
     */
    private static final String SIGNED_IN = "NativeAPIMgr.inst.googleLoginFinish('{\"success\":true,\"token\":\"token-1\"}')";
    private static final GoogleSignInAccount ACCOUNT = new GoogleSignInAccount("u1", "ann@example.com", "Ann", "token-1");

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    @Test
    public void signInIsHeldUntilTheScriptIsReady() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A successful result that arrives before the script is ready produces no line yet.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.signInResult(activity, ACCOUNT));
        assertTrue(GameHost.scriptLines().isEmpty());

        GoogleLogin.cocosGameInitFinish();
        assertEquals(List.of(SIGNED_IN), GameHost.scriptLines());
    }

    @Test
    public void cancelledSignInIsSentAtOnceOnceTheScriptIsReady() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        GoogleLogin.cocosGameInitFinish();
        assertTrue(GameHost.scriptLines().isEmpty());

        // A cancel sends success false with an empty token.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, GoogleSignIn.signInResult(activity, null));
        assertEquals(List.of("NativeAPIMgr.inst.googleLoginFinish('{\"success\":false,\"token\":\"\"}')"),
                GameHost.scriptLines());
    }

    @Test
    public void cachedAccountIsReusedUntilLogOut() {
        // Signing in before the activity starts leaves a cached account, so start launches no
        // intent and the ready signal alone sends the signed-in line.
        GoogleSignIn.signInResult(RuntimeEnvironment.getApplication(), ACCOUNT);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GoogleLogin.cocosGameInitFinish();
        assertEquals(List.of(SIGNED_IN), GameHost.scriptLines());

        // Logging out drops the cached account, so the check starts sign-in again with request
        // code 1001.
        GoogleLogin.getInstance().logOutGoogle();
        GoogleLogin.getInstance().checkExistingSignIn();
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void otherRequestCodesAreIgnored() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GoogleLogin.cocosGameInitFinish();
        // Request code 42 is not the sign-in code, so even an OK result with an account sends
        // nothing.
        activity.onActivityResult(42, Activity.RESULT_OK, GoogleSignIn.signInResult(activity, ACCOUNT));
        assertTrue(GameHost.scriptLines().isEmpty());
    }
}
