/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android, an Android library
 * not served here): makes the app's WeChat handle. This stand-in's handle answers as on a device
 * without WeChat: nothing registers and no request is sent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /** Returns the WeChat handle of appId. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.w("WXAPI", "WeChat is not installed; app " + id + " not registered");
                return false;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("WXAPI", "WeChat is not installed; request not sent");
                return false;
            }
        };
    }
}
