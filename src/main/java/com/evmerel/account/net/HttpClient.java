package com.evmerel.account.net;

import android.content.Context;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Requests of the older screens, posted through the app's OkHttpManager (so the stand-in server
 * setting applies) with the common device parameters added.
 */
public final class HttpClient {
    private static final List<Future<Call>> PENDING = new ArrayList<>();

    private HttpClient() {
    }

    /** Posts params to url; the callback gets the body text or the error. */
    public static void request(Context context, String url, Map<String, String> params, HttpCallback callback) {
        request(context, url, params, callback, null);
    }

    /** Posts params to url with the given headers; the callback gets the body text or the error. */
    public static void request(Context context, String url, Map<String, String> params, final HttpCallback callback,
                               Map<String, String> headers) {
        HashMap<String, String> body = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        HashMap<String, String> header = headers == null ? null : new HashMap<String, String>(headers);
        Future<Call> future = OkHttpManager.getInstance().request(Method.POST, false, url, header, body, true,
                new CallBack<String>() {
                    @Override
                    public void onResponse(Response response, String rspString, String obj) {
                        if (callback != null) {
                            callback.onSuccess(rspString);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (callback != null) {
                            callback.onFailure(new RequestError(e));
                        }
                    }
                });
        synchronized (PENDING) {
            PENDING.add(future);
        }
    }

    /** Cancels every request that is still running. */
    public static void cancelAll() {
        synchronized (PENDING) {
            for (Future<Call> future : PENDING) {
                future.cancel(true);
            }
            PENDING.clear();
        }
    }
}
