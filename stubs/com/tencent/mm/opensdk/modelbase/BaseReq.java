/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android, an Android library
 * not served here): a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** Whether the request's fields are complete and within WeChat's limits. */
    public abstract boolean checkArgs();
}
