/*
 * Checks WechatBridge's payment hand-off and its WeChat-side hooks with Robolectric shadows. A
 * payment is observed as the Intent the bridge starts toward the com.tencent.mm package, read from
 * the application's queue of started activities. The first test installs a PackageInfo for that
 * package, and the second shows that without it nothing is sent. The refresh test sends the WeChat
 * refresh broadcast, reads the bridge's log, then delivers a new Intent to the activity.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WechatBridgeTest {

    @Before
    public void setUp() throws Exception {
        GameHost.reset();
    }

    private static void pay(String packageValue) {
        WechatBridge.startWechatPay("wx-app", "partner", "prepay-1", "nonce", "1700000000", packageValue, "sig");
    }

    /** The Intent handed to the WeChat app, if any was started. */
    private static Intent sentToWechat() {
        Intent started;
        // getNextStartedActivity removes each Intent it returns, so this drains the queue. A null
        // result means no Intent went to WeChat.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("com.tencent.mm".equals(started.getPackage())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void payHandsEveryFieldToWechat() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        // An empty packageValue is sent as Sign=WXPay, as the assertion below expects.
        pay("");
        Bundle fields = sentToWechat().getExtras();
        assertEquals("wx-app", fields.getString("appId"));
        assertEquals("partner", fields.getString("partnerId"));
        assertEquals("prepay-1", fields.getString("prepayId"));
        assertEquals("nonce", fields.getString("nonceStr"));
        assertEquals("1700000000", fields.getString("timeStamp"));
        assertEquals("Sign=WXPay", fields.getString("packageValue"));
        assertEquals("sig", fields.getString("sign"));
    }

    @Test
    public void payWithoutWechatSendsNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        pay("Sign=WXPay");
        // With no com.tencent.mm package installed, nothing reaches WeChat, even though
        // packageValue is valid.
        assertNull(sentToWechat());
    }

    @Test
    public void refreshRegistersAgainAndNewIntentIsKept() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // idle() runs whatever the broadcast queued on the main looper, so the receiver has logged
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("WechatBridge").stream()
                .anyMatch(log -> log.msg.equals("WeChat refresh registerApp result: true")));

        Intent intent = new Intent("from-wechat");
        controller.newIntent(intent);
        // assertSame requires getIntent to return this exact object after newIntent, not an equal
        // copy and not the launch intent.
        assertSame(intent, controller.get().getIntent());
    }
}
