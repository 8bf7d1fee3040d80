/*
 * Answers CallBack2 by logging only which overload ran: the two-argument form logs "onCallBack 2"
 * and the three-argument form logs "onCallBack 1". All arguments are ignored.
 */
package com.evmerel.account.base.activity;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack2;

/**
 * JS callback that only logs.
 */
public final class JsCallBackLogger implements CallBack2 {
    @Override
    public final void onCallBack(String signature, String responseParams) {
        VLog.i("requestJsCallBack", "onCallBack 2");
    }

    @Override
    public final void onCallBack(String signature, String responseParams, String id) {
        VLog.i("requestJsCallBack", "onCallBack 1");
    }
}
