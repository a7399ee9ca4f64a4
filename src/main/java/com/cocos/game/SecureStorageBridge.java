/*
 * Stores a login openId/token pair in an EncryptedSharedPreferences file, and reads it back as
 * JSON or clears it. Each public method calls getPreferences. That method builds an AES256-GCM
 * master key and opens the encrypted file through the current AppActivity, so all three methods
 * need an activity instance. Failures are logged and swallowed: save and clear leave the stored
 * data as it was, and get returns "".
 */
package com.cocos.game;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密存储桥，为登陆登出提供安全的存储
 */
public class SecureStorageBridge {
    private static final String TAG = "SecureStorageBridge";
    private static final String PREF_NAME = "secure_login_session";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_TOKEN = "token";

    /**
     * 保存openid token
     * @param openId openid
     * @param token token
     */
    public static void saveLoginSession(String openId, String token) {
        // Both values must be non-empty. Otherwise nothing is written and any existing session is
        // kept.
        if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
            Log.w(TAG, "saveLoginSession skipped: invalid params");
            return;
        }
        try {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a getLoginSession straight after this sees the new pair.
            getPreferences().edit()
                    .putString(KEY_OPEN_ID, openId)
                    .putString(KEY_TOKEN, token)
                    .apply();
            Log.d(TAG, "saveLoginSession success: openId=" + openId + ", tokenLength=" + token.length());
        } catch (Exception e) {
            Log.e(TAG, "saveLoginSession failed", e);
        }
    }

    /**
     * 获取保存的 openid token
     * @return 包含 openId 和 token 的 JSON 字符串，没有或失败时返回空字符串
     */
    public static String getLoginSession() {
        // Returns "" unless both values are present and non-empty, so a half-stored session counts
        // as no session. Otherwise it returns JSON such as {"openId":"abc","token":"xyz"}.
        try {
            SharedPreferences preferences = getPreferences();
            String openId = preferences.getString(KEY_OPEN_ID, "");
            String token = preferences.getString(KEY_TOKEN, "");
            if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
                Log.d(TAG, "getLoginSession empty");
                return "";
            }
            JSONObject result = new JSONObject();
            result.put("openId", openId);
            result.put("token", token);
            Log.d(TAG, "getLoginSession success: openId=" + openId + ", tokenLength=" + token.length());
            return result.toString();
        } catch (JSONException e) {
            Log.e(TAG, "getLoginSession json build failed", e);
            return "";
        } catch (Exception e) {
            Log.e(TAG, "getLoginSession failed", e);
            return "";
        }
    }

    /**
     * Removes only the two session keys. Removing keys that are absent is not an error.
     */
    public static void clearLoginSession() {
        try {
            getPreferences().edit()
                    .remove(KEY_OPEN_ID)
                    .remove(KEY_TOKEN)
                    .apply();
            Log.d(TAG, "clearLoginSession success");
        } catch (Exception e) {
            Log.e(TAG, "clearLoginSession failed", e);
        }
    }

    /**
     * Throws IllegalStateException when no activity exists; every caller catches it through its
     * general Exception handler. The key and preferences are built again on each call.
     */
    private static SharedPreferences getPreferences() throws IOException, GeneralSecurityException {
        AppActivity activity = AppActivity.getInstance();
        if (activity == null) {
            throw new IllegalStateException("AppActivity context is null");
        }

        MasterKey masterKey = new MasterKey.Builder(activity)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();

        return EncryptedSharedPreferences.create(
                activity,
                PREF_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }
}
