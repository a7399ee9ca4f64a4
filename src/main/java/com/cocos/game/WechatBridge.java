/*
 * Holds the WeChat OpenSDK API handle for the app's activity and sends payment requests through
 * it. init stores the activity and registers the app id read from resources. getWxApi registers
 * lazily when no handle exists yet. A broadcast receiver registers the app again whenever WeChat's
 * refresh broadcast arrives. release unregisters that receiver and drops the activity but keeps
 * the handle. All state is static and shared by every caller.
 */
package com.cocos.game;

import a1.AppResources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WechatBridge {

    private static final String TAG = "WechatBridge";

    private static AppActivity activity;
    private static IWXAPI wxApi;
    private static BroadcastReceiver wxRefreshReceiver;

    private WechatBridge() {
    }

    /**
     * Returns null when init was never called, or when the resource app id is empty, because
     * registerToWx then returns without creating a handle.
     */
    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            registerToWx();
        }
        return wxApi;
    }

    public static void init(AppActivity activity) {
        WechatBridge.activity = activity;
        registerToWx();
    }

    /**
     * Stores the new intent on the activity so that later getIntent calls return it. Ignored
     * before init and after release.
     */
    public static void onNewIntent(Intent intent) {
        if (activity != null) {
            activity.setIntent(intent);
        }
    }

    /**
     * Each successful call creates and registers a new API handle. Without an activity or app id
     * it returns early and leaves wxApi unchanged.
     */
    private static void registerToWx() {
        if (activity == null) {
            return;
        }

        String appId = activity.getResources().getString(AppResources.wechatAppIdRes);
        if (TextUtils.isEmpty(appId)) {
            Log.w(TAG, "WeChat AppID is empty, skip registerApp.");
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        boolean result = wxApi.registerApp(appId);
        Log.i(TAG, "WeChat registerApp result: " + result + ", installed: " + wxApi.isWXAppInstalled());

        // Once a receiver exists, later calls only refresh wxApi, so the broadcast receiver is
        // registered at most once until release clears it.
        if (wxRefreshReceiver != null) {
            return;
        }

        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean refreshed = wxApi.registerApp(appId);
                Log.i(TAG, "WeChat refresh registerApp result: " + refreshed);
            }
        };

        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        ContextCompat.registerReceiver(activity, wxRefreshReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * The receiver is unregistered before the activity reference is cleared, because unregistering
     * needs the activity.
     */
    public static void release() {
        if (activity != null && wxRefreshReceiver != null) {
            activity.unregisterReceiver(wxRefreshReceiver);
            wxRefreshReceiver = null;
        }
        activity = null;
    }

    /**
     * A missing API handle or an uninstalled WeChat stops the call, and the only trace is a log
     * line; nothing reports back to the caller, and the sendReq result is only logged. Fields are
     * copied into the request unchanged, except that an empty or null packageValue becomes
     * "Sign=WXPay".
     */
    public static void startWechatPay(
            String appId,
            String partnerId,
            String prepayId,
            String nonceStr,
            String timeStamp,
            String packageValue,
            String sign) {
            IWXAPI iwxapi = WechatBridge.getWxApi();
        if (iwxapi == null) {
            Log.e(TAG, "startWechatPay failed: wxApi is null.");
                return;
        }

        if (!iwxapi.isWXAppInstalled()) {
            Log.e(TAG, "startWechatPay failed: WeChat is not installed.");
            return;
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = TextUtils.isEmpty(packageValue) ? "Sign=WXPay" : packageValue;
        request.sign = sign;

        boolean result = iwxapi.sendReq(request);
        Log.i(TAG, "startWechatPay sendReq result: " + result + ", prepayId=" + prepayId);
    }
}
