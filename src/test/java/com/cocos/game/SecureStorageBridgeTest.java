/*
 * Checks SecureStorageBridge's login session against a Robolectric activity. A saved openId and
 * token come back as JSON from getLoginSession, are not stored in plain text, and clear to an
 * empty string. GameHost is reset before each test, so whether an activity exists depends only on
 * the test itself.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageBridgeTest {

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    @Test
    public void sessionIsSavedEncryptedReadAndCleared() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SecureStorageBridge.saveLoginSession("open-123", "token-456");

        JSONObject session = new JSONObject(SecureStorageBridge.getLoginSession());
        assertEquals("open-123", session.getString("openId"));
        assertEquals("token-456", session.getString("token"));
        String stored = activity.getSharedPreferences("secure_login_session", Context.MODE_PRIVATE).getAll().toString();
        // The whole preferences dump is the failure message, so a failing run shows what was
        // stored. Neither raw value may appear in it.
        assertFalse(stored, stored.contains("open-123") || stored.contains("token-456"));

        SecureStorageBridge.clearLoginSession();
        assertEquals("", SecureStorageBridge.getLoginSession());
    }

    @Test
    public void emptyValueLeavesTheSessionAsItWas() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        SecureStorageBridge.saveLoginSession("open-123", "token-456");
        // A save with an empty openId or an empty token is ignored, so it neither clears nor
        // overwrites the saved session.
        SecureStorageBridge.saveLoginSession("", "token-789");
        SecureStorageBridge.saveLoginSession("open-789", "");
        assertEquals("open-123", new JSONObject(SecureStorageBridge.getLoginSession()).getString("openId"));
    }

    @Test
    public void noActivityGivesNoSession() {
        assertEquals("", SecureStorageBridge.getLoginSession());
    }
}
