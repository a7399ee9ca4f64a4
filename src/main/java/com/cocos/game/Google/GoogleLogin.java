/*
 * Runs Google Sign-In for the Cocos game and hands the outcome to JavaScript as a JSON string.
 * initGoogleLogin must run first to build the client. checkExistingSignIn then either reuses a
 * cached account or starts the sign-in activity, whose result returns through
 * handleActivityResult. The outcome is kept in loginResult and is sent over the bridge when both
 * the login result and the Cocos readiness signal are in, whichever of the two comes last.
 */
package com.cocos.game.Google;

import a1.a_2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public class GoogleLogin {
    private static final String TAG = "GoogleLogin";
    /**
     * Holds the last JSON outcome; an empty string means no outcome yet, which is how
     * cocosGameInitFinish tells whether one is waiting.
     */
    private String loginResult = "";
    private Activity myActivity = null;

    private GoogleSignInClient myGoogleSignInClient = null;
    /**
     * Ties the sign-in activity's result back to handleActivityResult, which ignores other request
     * codes.
     */
    private static final int RC_SIGN_IN = 1001;

    private static GoogleLogin instance;
    public static GoogleLogin getInstance(){
        if(null == instance){
            instance =new GoogleLogin();
        }
        return instance;
    }

    /**
     * Set by the Cocos side and never cleared; until it is true, the login callbacks leave their
     * result in loginResult for cocosGameInitFinish to send.
     */
    private static boolean cocosGameInitFinish = false;

    public static void cocosGameInitFinish() {
        cocosGameInitFinish = true;
        Log.d(TAG, "cocos层初始化完成");
        // Delivers a result that arrived before Cocos was ready; if it is still empty, the login
        // callback sends it later itself.
        if (!Objects.equals(instance.loginResult, "")) {
            instance.sendLoginResult2JavaScript();
        }
    }

    public void initGoogleLogin(Activity activity) {
        myActivity = activity;
        String serverClientId = myActivity.getResources().getString(a_2.a);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        if (myGoogleSignInClient != null) {
            // A repeat call keeps the first client, although myActivity has already been replaced
            // by the new activity.
            return;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(serverClientId)
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        myGoogleSignInClient = GoogleSignIn.getClient(myActivity, gso);
        Log.d(TAG, "初始化完成：" + serverClientId);
    }

    public void logOutGoogle() {
        if (myGoogleSignInClient != null) {
            myGoogleSignInClient.signOut();
        }
    }

    public void checkExistingSignIn() {
        // A cached account lets a returning user skip the sign-in screen.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(myActivity);
        Log.d(TAG, "检查当前登录状态:" + acct);
        if (acct != null) {
            // 用户已经登录
            onLoginSuccess(acct);
        } else {
            // 用户未登录，需要进行登录操作
            login();
        }
    }

    public void login() {
        // Needs the client and activity set by initGoogleLogin; the outcome arrives later through
        // handleActivityResult.
        Intent signInIntent = myGoogleSignInClient.getSignInIntent();
        myActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleActivityResult(int requestCode, Intent data) {
        // 登录成功后从login中回调到此处
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            processLoginResult(task);
        }
    }

    private void processLoginResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult rethrows the task's failure as ApiException, which routes it to
            // onLoginFailure.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onLoginSuccess(account);
        } catch (ApiException e) {
            onLoginFailure(e);
        }
    }

    private void onLoginSuccess(GoogleSignInAccount account) {
        String userId = account.getId();
        String userEmail = account.getEmail();
        String displayName = account.getDisplayName();
        // If this is null, String.format writes the text null, giving
        // {"success":true,"token":"null"}.
        String idToken = account.getIdToken();
        // 你可以在这里向你的服务器发送idToken来验证用户身份
        loginResult = String.format("{\"success\":%s,\"token\":\"%s\"}", true, idToken);
        Log.d(TAG, "登录成功 " + userId);
        Log.d(TAG, "idToken " + (idToken != null ? "已获取" : "null"));
        if (cocosGameInitFinish) {
            sendLoginResult2JavaScript();
        }
    }

    private void onLoginFailure(ApiException e) {
        // 登录失败处理
        Log.e(TAG, "登录失败: " + e.getStatusCode());
        // Failure always sends {"success":false,"token":""}; the status code is only logged.
        loginResult = String.format("{\"success\":%s,\"token\":\"%s\"}", false, "");
        if (cocosGameInitFinish) {
            sendLoginResult2JavaScript();
        }
    }

    private void sendLoginResult2JavaScript() {
        Log.d(TAG, "sendLoginResult2JavaScript");
        // 在游戏线程中执行
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // loginResult is read when the runnable runs on the game thread, not when it is
                // posted.
                CocosJavascriptJavaBridge.evalString("NativeAPIMgr.inst.googleLoginFinish('" + loginResult + "')");
            }
        });
    }

}
