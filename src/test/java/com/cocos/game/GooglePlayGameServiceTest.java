/*
 * Tests the Play Games side of the bridge. signInCallByCocos sends the script a single
 * googlePlayServiceSignInFinish line whose JSON holds the player and server access, or nothing on
 * a cancel. An authenticated start sends the player as soon as the script reports it is ready,
 * while an unauthenticated start waits for an explicit sign-in. checkServicesCallByCocos logs
 * whether Google Play Services is installed.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.cocos.game.Google.GooglePlayGameService;
import com.google.android.gms.games.GamesSignInClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServiceTest {
    private static final String PREFIX = "NativeAPIMgr.inst.googlePlayServiceSignInFinish('";

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    /**
     * Requires exactly one line, then cuts off the prefix and the last two characters, the closing
     * quote and parenthesis, to parse the JSON inside.
     */
    private static JSONObject onlyPlayInfo() throws Exception {
        List<String> lines = GameHost.scriptLines();
        assertEquals(1, lines.size());
        String line = lines.get(0);
        assertTrue(line, line.startsWith(PREFIX) && line.endsWith("')"));
        return new JSONObject(line.substring(PREFIX.length(), line.length() - 2));
    }

    @Test
    public void signInSendsThePlayerAndServerAccess() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the start-up work posted to the main looper before the sign-in call, so the sign-in
        // line is the only one read.
        GameHost.scriptLines();

        GooglePlayGameService.signInCallByCocos();
        JSONObject info = onlyPlayInfo();
        for (String key : new String[] {"playerId", "displayName", "iconImageUrl", "serverSideAccess"}) {
            assertTrue(key, !info.getString(key).isEmpty());
        }
    }

    @Test
    public void cancelledSignInSendsNoPlayer() {
        Robolectric.buildActivity(AppActivity.class).setup();
        GameHost.scriptLines();
        // Set after start so that only the explicit sign-in is cancelled. The payload is then
        // empty, leaving just the prefix and the closing characters.
        GamesSignInClient.playerCancels = true;

        GooglePlayGameService.signInCallByCocos();
        assertEquals(List.of(PREFIX + "')"), GameHost.scriptLines());
    }

    @Test
    public void authenticatedStartSendsOnInitFinishAndUnauthenticatedWaits() throws Exception {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        // The first start is unauthenticated, so the ready signal sends nothing and the player
        // arrives only through the explicit sign-in.
        GooglePlayGameService.cocosGameInitFinish();
        assertTrue(GameHost.scriptLines().isEmpty());
        GooglePlayGameService.signInCallByCocos();
        String playerId = onlyPlayInfo().getString("playerId");
        first.destroy();
        // The log keeps its entries until cleared, so clearing it keeps the first player line out
        // of the second read.
        ShadowLog.clear();

        Robolectric.buildActivity(AppActivity.class).setup();
        GameHost.scriptLines();
        // The second start finds the player already signed in, so the ready signal alone sends the
        // same player id.
        GooglePlayGameService.cocosGameInitFinish();
        assertEquals(playerId, onlyPlayInfo().getString("playerId"));
    }

    @Test
    public void servicesCheckTellsAvailableFromMissing() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The first check runs before the services package is installed and the second after, so
        // the missing message must be logged before the available one.
        GooglePlayGameService.checkServicesCallByCocos();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(services);
        GooglePlayGameService.checkServicesCallByCocos();

        List<String> logs = ShadowLog.getLogsForTag("GooglePlayGameService").stream().map(log -> log.msg).toList();
        assertTrue(logs.indexOf("设备上没有安装 Google Play Services") < logs.indexOf("Google Play Services 可用"));
        assertTrue(logs.contains("设备上没有安装 Google Play Services"));
    }
}
