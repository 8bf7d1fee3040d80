/*
 * Adapts a ResultCallback to CallBack<String>. When a successful response text arrives, it waits
 * delayMs on the main handler, parses the text into the ResultCallback's own type argument with
 * the manager's Gson, and calls onSuccess. A transport failure becomes onFailure2 with code 0 and
 * the exception's message.
 */
package com.evmerel.account.base.net;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

class DelayedResultCallback extends CallBack<String> {

    public final ResultCallback callback;

    public final OkHttpManager manager;

    public final long delayMs;

    public DelayedResultCallback(OkHttpManager manager, ResultCallback callback, long delayMs) {
        this.manager = manager;
        this.callback = callback;
        this.delayMs = delayMs;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("OkHttpManager", "", e);
        if (callback != null) {
            callback.onFailure2(0, e.getMessage());
        }
    }

    @Override
    public void onResponse(final Response response, final String rspString, String data) {
        // A missing callback, a null response or an unsuccessful response is dropped here without
        // any onFailure2 call.
        if (callback == null || response == null || !response.isSuccessful()) {
            return;
        }
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                if (callback == null) {
                    return;
                }
                // The callback's class must list ResultCallback<X> as its first implemented
                // interface, with a concrete X, or this cast fails.
                Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                Object data = manager.gson.fromJson(rspString, type);
                callback.onSuccess(response, rspString, data);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                // response was already checked non-null before posting, so this path reports the
                // HTTP code with an empty message.
                if(response != null) {
                    callback.onFailure2(response.code(), "");
                }else {
                    callback.onFailure2(0, "response null");
                }

            }
        }, delayMs);
    }
}
