// Stand-in for the WeChat SDK. registerApp answers true for a non-empty app id; the WeChat app is
// installed when the package manager has its package; sendReq hands a PayReq to it as an Intent
// with the request's fields. The WeChat app checks its own signature, so no payment is ever
// reported back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The appId and checkSignature arguments are ignored.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Only checks that the id is non-empty; the real SDK registers the app with the
                // WeChat app.
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", req.appId)
                        .putExtra("partnerId", req.partnerId)
                        .putExtra("prepayId", req.prepayId)
                        .putExtra("nonceStr", req.nonceStr)
                        .putExtra("timeStamp", req.timeStamp)
                        .putExtra("packageValue", req.packageValue)
                        .putExtra("sign", req.sign);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
