/*
 * Receives the doAuthFinger bridge call and posts an AuthDialogRunnable to the main handler, so
 * the dialog work runs on the main thread whatever thread delivered the call.
 */
package com.evmerel.account.base.activity;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.webview.CallBack;

/**
 * Callback receiver for doAuthFinger JS bridge call.
 */
public final class FingerAuthCallback implements CallBack {

    public final BaseActivity activity;

    public FingerAuthCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String json, String response) {
        MainHandlerHolder.getMainHandler().post(new AuthDialogRunnable(this, json, response));
    }
}
