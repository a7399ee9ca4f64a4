/*
 * Drives PangleAdBridge inside Robolectric activities and checks what it reports to the script.
 * Each report is read back from GameHost.scriptLines(), where a line calling
 * NativeAPIMgr.inst.<method>(...) carries one JSON payload as a quoted string. results() counts
 * every matching line, so the asserted sizes assume that the reset before each test leaves no
 * lines from an earlier test. In each test, the steps that ran before a call decide the result and
 * the error code it gets.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PangleAdBridgeTest {

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    /** The payloads of the script lines that call the given NativeAPIMgr method. */
    private static List<JSONObject> results(String method) throws Exception {
        String prefix = "NativeAPIMgr.inst." + method + "(";
        List<JSONObject> results = new ArrayList<>();
        for (String line : GameHost.scriptLines()) {
            if (line.startsWith(prefix)) {
                // Drops the prefix and the final character, which must be the closing parenthesis.
                // For NativeAPIMgr.inst.onX("{\"a\":1}") this leaves "{\"a\":1}", which is still a
                // quoted, escaped string.
                String quoted = line.substring(prefix.length(), line.length() - 1);
                // nextValue unquotes and unescapes the literal into {"a":1}, which is then parsed
                // as the object. An argument that is not a quoted string fails the cast.
                results.add(new JSONObject((String) new JSONTokener(quoted).nextValue()));
            }
        }
        return results;
    }

    private static void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        PangleAdBridge.initPangleAd();
        results("onPangleAdInitResult");
    }

    @Test
    public void initReportsSuccessThenAlreadyInitialized() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(PangleAdBridge.isPangleAdInitialized());

        PangleAdBridge.initPangleAd();
        assertTrue(PangleAdBridge.isPangleAdInitialized());
        PangleAdBridge.initPangleAd();
        List<JSONObject> results = results("onPangleAdInitResult");
        assertEquals(2, results.size());
        assertTrue(results.get(0).getBoolean("success"));
        // A successful first init reports an empty message. The second call reports already
        // initialized and does not start again.
        assertEquals("", results.get(0).getString("message"));
        assertEquals("already initialized", results.get(1).getString("message"));
    }

    @Test
    public void initWithoutActivityReportsMinusOne() throws Exception {
        // No activity is built in this test, so the call fails with code -1 and leaves the bridge
        // uninitialized.
        PangleAdBridge.initPangleAd();
        JSONObject result = results("onPangleAdInitResult").get(0);
        assertFalse(result.getBoolean("success"));
        assertEquals(-1, result.getInt("code"));
        assertFalse(PangleAdBridge.isPangleAdInitialized());
    }

    @Test
    public void rewardVideoRunsFromLoadToClose() throws Exception {
        start();
        // The padded code id is trimmed, so the reward event below reports slotId code-1.
        PangleAdBridge.showRewardVideoAd(" code-1 ", "req-1");

        List<JSONObject> results = results("onPangleRewardVideoAdResult");
        List<String> events = new ArrayList<>();
        for (JSONObject result : results) {
            events.add(result.getString("event"));
            assertEquals("req-1", result.getString("requestId"));
            // ecpm appears on every event except loaded.
            assertEquals(!result.getString("event").equals("loaded"), result.has("ecpm"));
        }
        assertEquals(List.of("loaded", "show", "complete", "reward", "close"), events);
        // Index 3 is the reward event, after loaded, show and complete.
        JSONObject reward = results.get(3);
        assertTrue(reward.getBoolean("rewardValid"));
        assertEquals("code-1", reward.getString("slotId"));
    }

    @Test
    public void rewardVideoErrorsCarryTheirCodes() throws Exception {
        PangleAdBridge.showRewardVideoAd("code-1", "no-activity");
        Robolectric.buildActivity(AppActivity.class).setup();
        PangleAdBridge.showRewardVideoAd("code-1", "before-init");
        PangleAdBridge.initPangleAd();
        PangleAdBridge.showRewardVideoAd("  ", "blank");

        List<JSONObject> results = results("onPangleRewardVideoAdResult");
        assertEquals(3, results.size());
        // Each call fails at a different gate: no activity gives -1, an activity without init
        // gives -3, and a blank code id after init gives -2. Each failed call emits exactly one
        // error line.
        int[] codes = {-1, -3, -2};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("error", results.get(i).getString("event"));
            assertEquals(codes[i], results.get(i).getInt("code"));
        }
    }
}
