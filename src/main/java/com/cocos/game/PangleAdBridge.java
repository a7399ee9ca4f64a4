/*
 * Connects the game's JavaScript layer to the Pangle mediation SDK for rewarded video ads. The
 * public entry points initPangleAd and showRewardVideoAd switch to the activity's UI thread, where
 * initMediationAdSdk or loadRewardAd calls the SDK. Results go back through emitInitResult and
 * emitRewardResult. Each one builds a JSON object and evaluates a NativeAPIMgr.inst call on the
 * Cocos game thread. The static initializing and initialized flags are shared state: loadRewardAd
 * refuses to run until the init success callback has set initialized, so init must succeed before
 * any ad request. A load that reaches the cached callback goes straight on to showing the ad.
 */
package com.cocos.game;

import O0.AdNative;
import O0.AdSlot;
import O0.CustomController;
import O0.PangleConfig;
import O0.PangleSdk;
import O0.RewardVideoAd;

import Q0.MediationAdConfig;

import V0.DataPermission;

import W0.EcpmInfo;
import W0.MediationManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;

/**
 * Pangle 激励视频 Cocos 桥接。
 * 激励广告结果通过 NativeAPIMgr.inst.onPangleRewardVideoAdResult(json) 回调。
 */
public final class PangleAdBridge {
    private static final String TAG = "PangleAdBridge";

    /**
     * Set just before PangleSdk.init and cleared by either init callback. While it is true,
     * further init calls return without emitting anything, so the game gets one result per pending
     * init.
     */
    private static boolean initializing = false;
    /**
     * Only the init success callback sets this true. After that, init calls short-circuit with an
     * "already initialized" result, and loadRewardAd is allowed to proceed.
     */
    private static boolean initialized = false;

    private static final String APP_ID = "YOUR_PANGLE_APP_ID";

    private static final String APP_NAME = "羊村大乱斗";

    /**
     * Combines the fixed app id and name with the privacy rules from getTTCustomController.
     * Multi-process support is on, and TextureView and debug mode are off.
     */
    private static PangleConfig buildConfig(Context context) {
        return new PangleConfig.Builder()
                .setAppId(APP_ID)
                .setAppName(APP_NAME)
                .setSupportMultiProcess(true)
                .setUseTextureView(false)
                .setLogLevel(0)
                .setDebug(false)
                .setCustomController(getTTCustomController())
                .build();
    }

    /**
     * Builds the load request for one code id. Its mediation config turns deep links off.
     */
    private static AdSlot buildRewardAdSlot(String rewardAdCodeId) {
        MediationAdConfig mediationAdConfig = new MediationAdConfig
                .Builder()
                .setDeepLinkEnabled(false)
                .build();
        return new AdSlot
                .Builder()
                .setCodeId(rewardAdCodeId)
                .setAdType(1)
                .setMediationConfig(mediationAdConfig)
                .build();
    }

    /**
     * Sends one rewarded-ad event to JS, tagged with the caller's requestId. Null strings become
     * "", so every payload carries all seven base keys. ecpm, sdkName and slotId are added only
     * when an ad whose mediation manager returns show eCPM info is passed in; the
     * interaction-listener events pass the ad, while load and validation errors pass null. Any
     * failure while building or posting the payload is logged and the event is dropped.
     */
    private static void emitRewardResult(
            String requestId,
            String event,
            boolean success,
            int code,
            String message,
            boolean rewardValid,
            int rewardType,
            RewardVideoAd rewardAd) {
        if (requestId == null) {
            requestId = "";
        }
        if (event == null) {
            event = "";
        }
        if (message == null) {
            message = "";
        }

        try {
            JSONObject payload = new JSONObject();
            payload.put("requestId", requestId);
            payload.put("event", event);
            payload.put("success", success);
            payload.put("code", code);
            payload.put("message", message);
            payload.put("rewardValid", rewardValid);
            payload.put("rewardType", rewardType);

            if (rewardAd != null && rewardAd.getMediationManager() != null) {
                EcpmInfo ecpmInfo = rewardAd.getMediationManager().getShowEcpm();
                if (ecpmInfo != null) {
                    payload.put("ecpm", ecpmInfo.getEcpm());
                    payload.put("sdkName", ecpmInfo.getSdkName());
                    payload.put("slotId", ecpmInfo.getSlotId());
                }
            }

            // Quoting the JSON text again turns it into a JS string literal, so the handler
            // receives one string argument rather than an object. For example, {"code":0} is
            // passed as "{\"code\":0}".
            final String json = JSONObject.quote(payload.toString());
            // Script evaluation is moved to the game thread because this method is called from the
            // UI thread and from SDK callbacks.
            CocosHelper.runOnGameThread(() ->
                    CocosJavascriptJavaBridge.evalString("NativeAPIMgr.inst.onPangleRewardVideoAdResult(" + json + ")")
            );
        } catch (Exception e) {
            Log.e(TAG, "emitRewardResult failed", e);
        }
    }

    /**
     * Privacy rules passed to the SDK: location and personalized recommendation are allowed,
     * advertising info is not restricted, and phone state, Wi-Fi state, storage and Android ID are
     * denied.
     */
    private static CustomController getTTCustomController() {
        return new CustomController() {
            @Override
            public boolean canUseLocation() {
                return true;
            }

            @Override
            public boolean canUsePhoneState() {
                return false;
            }

            @Override
            public boolean canUseWifiState() {
                return false;
            }

            @Override
            public boolean canUseStorage(){
                return false;
            }
            @Override
            public boolean canUseAndroidId(){
                return false;
            }

            @Override
            public DataPermission getDataPermission() {
                return new DataPermission() {
                    @Override
                    public boolean isPersonalRecommendAllowed() {
                        return true;
                    }
                    @Override
                    public boolean isAdvertisingInfoRestricted(){
                        return false;
                    }
                };
            }

        };
    }

    /**
     * Runs from the cached callback. A null activity or ad reports code -5. A mediation manager
     * that says it is not ready reports -6. A null manager skips the readiness check and the ad is
     * shown anyway. Each listener callback forwards exactly one event with the same requestId, in
     * the order the SDK fires them.
     */
    private static void showRewardAd(Activity activity, RewardVideoAd ad, String requestId) {
        if (activity == null || ad == null) {
            emitRewardResult(requestId, "error", false, -5, "Reward ad is null", false, 0, null);
            return;
        }

        MediationManager mediationManager = ad.getMediationManager();
        if (mediationManager != null && !mediationManager.isReady()) {
            emitRewardResult(requestId, "error", false, -6, "Reward ad is not ready", false, 0, null);
            return;
        }

        ad.setRewardAdInteractionListener(new RewardVideoAd.InteractionListener() {
            @Override
            public void onAdShow() {
                emitRewardResult(requestId, "show", true, 0, "", false, 0, ad);
            }

            @Override
            public void onAdClicked() {
                emitRewardResult(requestId, "click", true, 0, "", false, 0, ad);
            }

            @Override
            public void onAdClose() {
                emitRewardResult(requestId, "close", true, 0, "", false, 0, ad);
            }

            @Override
            public void onVideoComplete() {
                emitRewardResult(requestId, "complete", true, 0, "", false, 0, ad);
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "Reward video play error.");
                emitRewardResult(requestId, "videoError", false, -7, "Reward video play error", false, 0, ad);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle bundle) {
                // The verify flag fills both success and rewardValid, and rewardAmount goes into
                // the rewardType field. Error code and message come from bundle extras and default
                // to 0 and "". Example: verify true, amount 1, no bundle gives success true, code
                // 0, message "", rewardValid true, rewardType 1.
                int error = bundle != null ? bundle.getInt("reward_extra_key_error_code", 0) : 0;
                String errorMsg = bundle != null ? bundle.getString("reward_extra_key_error_msg", "") : "";
                emitRewardResult(requestId, "reward", rewardVerify, error, errorMsg, rewardVerify, rewardAmount, ad);
            }

            @Override
            public void onRewardVerifyInfo(boolean verify, int info, String s, int i1, String s1) {

            }

            @Override
            public void onSkippedVideo() {
                emitRewardResult(requestId, "skipped", true, 0, "", false, 0, ad);
            }
        });

        // The listener is attached before this call so that the show event and later events reach
        // it.
        ad.showRewardVideoAd(activity);
    }

    private PangleAdBridge() {
    }

    /**
     * Uses the same double-quoting and game-thread hop as emitRewardResult, with only success,
     * code and message in the payload. A null message becomes "".
     */
    private static void emitInitResult(boolean success, int code, String message) {
        if (message == null) {
            message = "";
        }

        try {
            JSONObject info = new JSONObject();
            info.put("success", success);
            info.put("code", code);
            info.put("message", message);

            final String json = JSONObject.quote(info.toString());

            CocosHelper.runOnGameThread(
                    () -> CocosJavascriptJavaBridge.evalString("NativeAPIMgr.inst.onPangleAdInitResult(" + json + ")")
            );
        } catch (Exception e) {
            Log.e(TAG, "emitInitResult failed", e);
        }
    }

    /**
     * 初始化中介广告sdk
     *
     * @param context 上下文
     */
    private static void initMediationAdSdk(Context context) {
        // A repeat call after success emits success again with a message. A call while init is
        // pending returns silently and relies on the pending callback to report.
        if (initialized) {
            emitInitResult(true, 0, "already initialized");
            return;
        }

        if (initializing) {
            return;
        }

        // Setting the flag before starting init means a second call arriving during init returns
        // at the check above.
        initializing = true;
        PangleConfig config = buildConfig(context);
        PangleSdk.init(context, config);

        PangleSdk.setInitCallback(new PangleSdk.InitCallback() {
            @Override
            public void success() {
                // Both callbacks clear initializing. On failure initialized stays false, so a
                // later initPangleAd starts a fresh init.
                initializing = false;
                initialized = true;
                emitInitResult(true, 0, "");
            }

            @Override
            public void onFail(int code, String msg) {
                initializing = false;
                initialized = false;
                emitInitResult(false, code, msg);
            }
        });
    }

    /**
     * Without an AppActivity instance, code -1 is reported at once. Otherwise init runs on the UI
     * thread with the application context, and its outcome arrives later through
     * onPangleAdInitResult.
     */
    public static void initPangleAd() {
        final AppActivity currentActivity = AppActivity.getInstance();
        if (currentActivity == null) {
            emitInitResult(false, -1, "AppActivity is null");
            return;
        }

        currentActivity.runOnUiThread(() -> {
            PangleAdBridge.initMediationAdSdk(currentActivity.getApplicationContext());
        });
    }

    /**
     * @return true 表示已初始化成功
     */
    public static boolean isPangleAdInitialized() {
        // Reads the flag directly, so it returns false while init is still pending or after a
        // failed init.
        return initialized;
    }

    /**
     * Error codes are -3 when init has not succeeded and -4 when creating or starting the load
     * throws, with the exception message. SDK load failures are forwarded as "loadError" with the
     * SDK's own code. A normal run emits "loaded", then the show-time events from showRewardAd.
     */
    private static void loadRewardAd(Activity activity, String rewardAdCodeId, String requestId) {
        if (!initialized) {
            emitRewardResult(requestId, "error", false, -3, "Pangle mediation SDK is not initialized", false, 0, null);
            return;
        }
        try {
            //传递一个上下文进去
            AdNative adNative = PangleSdk.getAdManager().createAdNative(activity);
            AdSlot adSlot = buildRewardAdSlot(rewardAdCodeId);
            //load a reward video
            adNative.loadRewardVideoAd(adSlot, new AdNative.RewardVideoLoadListener() {
                @Override
                public void onLoadStart() {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e(TAG, "Reward video load failed: " + errorCode + ", " + errorMsg);
                    emitRewardResult(requestId, "loadError", false, errorCode, errorMsg, false, 0, null);
                }

                @Override
                public void onRewardVideoAdLoaded(RewardVideoAd rewardVideoAd) {
                    // No ad is passed here, so the "loaded" payload carries no eCPM fields.
                    emitRewardResult(requestId, "loaded", true, 0, "", false, 0, null);
                }

                @Override
                public void onRewardVideoCached(RewardVideoAd rewardVideoAd) {
                    // Showing starts on the cached callback rather than on loaded, so playback
                    // begins only once the video is cached.
                    showRewardAd(activity, rewardVideoAd, requestId);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "loadRewardAd failed", e);
            emitRewardResult(requestId, "error", false, -4, e.getMessage(), false, 0, null);
        }
    }

    /**
     * 显示一条激励广告
     *
     * @param pangleAdCodeId 广告代码id
     * @param requestId      请求id
     */
    public static void showRewardVideoAd(String pangleAdCodeId, String requestId) {
        // Checks inputs on the calling thread: a missing activity reports -1, and a null or
        // whitespace-only code id reports -2. The load then runs on the UI thread with the trimmed
        // id, so "  123 " is loaded as "123".
        final AppActivity currentActivity = AppActivity.getInstance();
        if (currentActivity == null) {
            emitRewardResult(requestId, "error", false, -1, "AppActivity is null", false, 0, null);
            return;
        }
        if (pangleAdCodeId == null || pangleAdCodeId.trim().isEmpty()) {
            emitRewardResult(requestId, "error", false, -2, "Reward ad codeId is empty", false, 0, null);
            return;
        }
        currentActivity.runOnUiThread(() -> {
            PangleAdBridge.loadRewardAd(currentActivity, pangleAdCodeId.trim(), requestId);

        });
    }
}
