/*
 * Hands an already parsed response to a CallBack. ResponseCallback posts it to the manager's
 * handler when results are not delivered inline. An exception thrown by onResponse is logged and
 * passed to manager.notifyFailure, so the caller gets onFailure instead of the exception escaping
 * run.
 */
package com.evmerel.account.base.net;

import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

public final class DeliverResponseTask implements Runnable {

    public final Call call;

    public final Response response;

    public final String rspString;

    public final CallBack callback;

    public final Object data;

    public final boolean isMainThread;

    public final OkHttpManager manager;

    public DeliverResponseTask(OkHttpManager manager, Call call, Response response, String rspString, Object data, CallBack callback, boolean isMainThread) {
        this.manager = manager;
        this.call = call;
        this.response = response;
        this.rspString = rspString;
        this.data = data;
        this.callback = callback;
        // isMainThread receives ResponseCallback's deliverInline flag and is passed unchanged to
        // notifyFailure.
        this.isMainThread = isMainThread;
    }

    @Override
    public final void run() {
        if (callback != null) {
            try {
                callback.onResponse(response, rspString, data);
            } catch (Exception e) {
                VLog.e("OkHttpManager", "doDeliverDataSuccess exception.", e);
                manager.notifyFailure(call, e, callback, isMainThread);
            }
        }
    }
}
