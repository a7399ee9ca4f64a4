/*
 * The running Cocos activity also wires up the bridges. onCreate starts WeChat and Google sign-in,
 * and the activity callbacks pass results and new intents on to GoogleLogin and WechatBridge. A
 * static field exposes the live instance to the bridges.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.Google.GoogleLogin;
import com.cocos.game.Google.GooglePlayGameService;
import com.cocos.lib.CocosActivity;

/**
 * The game's activity. The bridges reach it through getInstance while it runs.
 */
public class AppActivity extends CocosActivity {
    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so anything that reaches getInstance during the base class's
        // creation still sees the old value.
        instance = this;
        WechatBridge.init(this);
        GoogleLogin.getInstance().initGoogleLogin(this);
        GoogleLogin.getInstance().checkExistingSignIn();
        GooglePlayGameService.getInstance().checkIsAuthenticated(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code and data, but without resultCode.
        GoogleLogin.getInstance().handleActivityResult(requestCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WechatBridge.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        WechatBridge.release();
        // Cleared before super.onDestroy, so getInstance returns null once destruction starts.
        instance = null;
        super.onDestroy();
    }
}
