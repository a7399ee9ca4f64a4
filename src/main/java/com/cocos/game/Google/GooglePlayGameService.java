/*
 * Signs the player into Google Play Games, gathers the player's id, display name, icon URL and a
 * server auth code into one JSON object, and passes it to the Cocos JavaScript layer.
 * checkIsAuthenticated must run first: it keeps the activity weakly, creates the sign-in client
 * and caches whether the player is already signed in. When Cocos reports it is ready, an
 * authenticated player is fetched at once; otherwise Cocos has to call signInCallByCocos. Both
 * paths go player lookup, then server access request, then sendPlayInfo2Cocos, and any failure
 * still sends whatever playInfo holds.
 */
package com.cocos.game.Google;

import a1.a_2;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayGameService {
    private static final String TAG = "GooglePlayGameService";
    private static GooglePlayGameService instance;
    public static GooglePlayGameService getInstance(){
        if(null == instance){
            instance =new GooglePlayGameService();
        }
        return instance;
    }

    private void getPlayersClient() {
        Activity activity = null;
        if (myActivityRef != null){
            activity = myActivityRef.get();
        }
        // If the activity has been collected, this returns without any callback to Cocos.
        if (activity == null ){
            return;
        }
        PlayGames.getPlayersClient(activity).getCurrentPlayer()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Player player = task.getResult();
                        String playerId = player.getPlayerId();
                        String displayName = player.getDisplayName();
                        String iconImageUrl = player.getIconImageUrl();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("playerId", playerId);
                            jsonObject.put("displayName", displayName);
                            jsonObject.put("iconImageUrl", iconImageUrl);
                            // Stored only after all three puts succeed; a JSON error leaves
                            // playInfo as it was.
                            playInfo = jsonObject;
                        } catch (JSONException e) {
                            Log.e(TAG, "JSON转换失败: " + e.getMessage());
                        }
                        Log.d(TAG, "玩家信息: "+ player);

                        // The server code is asked for only once playInfo exists, so the code can
                        // be added to it.
                        requestServerSideAccess();
                    } else {
                        // Cocos still gets a callback, carrying the earlier playInfo or an empty
                        // string.
                        sendPlayInfo2Cocos();
                        Log.e(TAG, "获取玩家信息失败: "+ task.getException());
                    }
                });
    }

    private void requestServerSideAccess(){
        Activity activity = null;
        if (myActivityRef != null){
            activity = myActivityRef.get();
        }
        if (activity == null ){
            return;
        }
        String serverClientId = activity.getResources().getString(a_2.a);
        Log.d(TAG, "获取服务器授权代码:"+ serverClientId);
        // The string from resource a_2.a goes in as the server client id, and false leaves
        // forceRefreshToken off.
        myGamesSignInClient.requestServerSideAccess(serverClientId, false)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String serverAuthCode = task.getResult();
                        try {
                            // A full message then reads
                            // {"playerId":…,"displayName":…,"iconImageUrl":…,"serverSideAccess":…}.
                            playInfo.put("serverSideAccess", serverAuthCode);
                        } catch (JSONException e) {
                            Log.e(TAG, "JSON转换失败: " + e.getMessage());
                        }
                        sendPlayInfo2Cocos();
                        Log.d(TAG, "服务器授权代码获取成功");
                    } else {
                        // Without the code, Cocos still receives the player fields gathered just
                        // before.
                        sendPlayInfo2Cocos();
                        Log.d(TAG, "服务器授权代码获取失败: "+ task.getException());
                    }
                });
    }

    /**
     * Shared by the lookup, the server access step and the sender, and never reset, so a later
     * failed attempt resends the last stored data.
     */
    private JSONObject playInfo = null;

    /**
     * Written only by checkIsAuthenticated's callback; a successful signIn does not update it.
     */
    private boolean isAuthenticated = false;

    /// 需要使用弱引用，而非直接使用activity。
    private WeakReference<Activity> myActivityRef = null;
    /**
     * Created in checkIsAuthenticated; signIn and requestServerSideAccess use it, so that call has
     * to come first.
     */
    private GamesSignInClient myGamesSignInClient;

    public void checkIsAuthenticated(Activity activity){
        myActivityRef = new WeakReference<>( activity);
        myGamesSignInClient = PlayGames.getGamesSignInClient(activity);
        myGamesSignInClient.isAuthenticated()
            .addOnCompleteListener(isAuthenticatedTask -> {
                // A failed check counts as not authenticated, and short-circuiting keeps getResult
                // from being called on it.
                boolean isAuthenticated =
                        isAuthenticatedTask.isSuccessful() &&
                                isAuthenticatedTask.getResult().isAuthenticated();
                Log.d(TAG, "检查身份认证: "+ isAuthenticated);
                this.isAuthenticated = isAuthenticated;

        });
    }

    public static void checkServicesCallByCocos(){
        // The availability result is only logged; nothing is sent to Cocos.
        instance.checkGooglePlayServices();
    }

    private boolean checkGooglePlayServices() {
        Activity activity = null;
        if (myActivityRef != null){
            activity = myActivityRef.get();
        }
        if (activity == null ){
            return false;
        }
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);

        // SUCCESS is the only code that returns true; each other code is logged at its own level
        // and falls through to false.
        if (resultCode == ConnectionResult.SUCCESS) {
            // Google Play Services 可用
            Log.d(TAG, "Google Play Services 可用");
            return true;
        } else if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            // 需要更新 Google Play Services
            Log.w(TAG, "需要更新 Google Play Services");
        } else if (resultCode == ConnectionResult.SERVICE_MISSING) {
            // 设备上没有安装 Google Play Services
            Log.e(TAG, "设备上没有安装 Google Play Services");
        } else if (resultCode == ConnectionResult.SERVICE_UPDATING) {
            // Google Play Services 正在更新
            Log.w(TAG, "Google Play Services 正在更新");
        } else {
            // 其他错误
            Log.e(TAG, "其他错误: " + resultCode);
        }
        return false;
    }

    public static void cocosGameInitFinish() {
        Log.d(TAG, "cocos层初始化完成");
        // Reads the flag as it stands, so the automatic path needs the check from
        // checkIsAuthenticated to have completed before Cocos reports ready.
        if (instance.isAuthenticated){
            instance.getPlayersClient();
        }else{
            Log.d(TAG, "未认证，等待 Cocos 主动调用登录");
        }
    }

    private void sendPlayInfo2Cocos() {
        String playInfoJson = "";
        // With no data the message is an empty string, which is how a failure with nothing
        // gathered reaches Cocos.
        if (playInfo != null){
            playInfoJson = playInfo.toString();
        }
        Log.d(TAG, "发送玩家数据到cocos");
        // 转义后才能放进 JS 单引号字符串
        String finalPlayInfoJson = playInfoJson.replace("\\", "\\\\").replace("'", "\\'");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The escaped text is fixed in a final local, so the game thread sends exactly
                // what was built here.
                CocosJavascriptJavaBridge.evalString("NativeAPIMgr.inst.googlePlayServiceSignInFinish('" + finalPlayInfoJson + "')");
            }
        });
    }

    public static void signInCallByCocos(){
        instance.signIn();
    }

    private void signIn() {
        Log.d(TAG, "拉起玩家资料认证弹窗");
        myGamesSignInClient.signIn()
            .addOnCompleteListener(task -> {
                if (task.isComplete()) {
                    // A failed task has no result: it counts as not authenticated.
                    AuthenticationResult authenticationResult = task.isSuccessful() ? task.getResult() : null;
                    if (authenticationResult != null && authenticationResult.isAuthenticated()){
                        //认证成功再获得授权码，不然无权操作
                        Log.d(TAG, "认证完成");
                        // On success this follows the same lookup as the automatic path, ending in
                        // sendPlayInfo2Cocos.
                        getPlayersClient();
                    }else{
                        sendPlayInfo2Cocos();
                        Log.e(TAG, "认证失败:"+ task.getException());
                    }
                }
            });
    }
}
