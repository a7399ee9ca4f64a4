/*
 * Fixture for the game tests. reset installs an AndroidKeyStore provider and clears, by
 * reflection, the static fields of GoogleLogin, GooglePlayGameService, PangleAdBridge and
 * WechatBridge, so every AppActivity starts from the same state. scriptLines drains the main
 * looper and then returns what was logged under the script bridge's tag.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.Google.GoogleLogin;
import com.cocos.game.Google.GooglePlayGameService;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.games.GamesSignInClient;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

import device.AndroidKeyStoreProvider;

/**
 * Plays the device and the script for the game's tests: the key store, fresh singletons for each
 * test, and the lines that reached the script.
 */
public final class GameHost {

    private GameHost() {
    }

    public static void reset() throws Exception {
        // Security keeps providers for the whole JVM, so the provider is added only when none of
        // that name is registered yet.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        set(GoogleLogin.class, "instance", null);
        set(GoogleLogin.class, "cocosGameInitFinish", false);
        set(GooglePlayGameService.class, "instance", null);
        set(PangleAdBridge.class, "initialized", false);
        set(PangleAdBridge.class, "initializing", false);
        set(WechatBridge.class, "activity", null);
        set(WechatBridge.class, "wxApi", null);
        set(WechatBridge.class, "wxRefreshReceiver", null);
        // Clears the switch that makes Play Games sign-in report a cancel, which one test turns
        // on.
        GamesSignInClient.playerCancels = false;
    }

    /**
     * Writes a static field whatever its access; the null target works only because each field
     * named here is static.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is posted to the main looper, then gives every line the script received. */
    public static List<String> scriptLines() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the log does not clear it, so each call returns every line logged under the tag
        // since the last clear, not just the new ones.
        return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }
}
