/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android, an Android library
 * not served here): the app's handle on WeChat for sign-in and sharing.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat can't be reached. */
    boolean registerApp(String appId);

    /** Drops the registration. */
    void unregisterApp();

    /** Sends a request (sign-in, share) to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
