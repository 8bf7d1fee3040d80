package com.evmerel.account.net;

import android.content.Context;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One request of the older screens, sent through the app's OkHttpManager. The listener gets
 * HTTP_MULT_CHOICE (300) with the body when the server answered and HTTP_ACCEPTED (202) with null
 * when the request failed.
 */
public class HttpRequest {
    /** Whether the device and common parameters are added to the request's parameters. */
    public boolean addCommonParams = true;

    private final Context context;
    private Future<Call> pending;

    public HttpRequest(Context context) {
        this.context = context;
    }

    /**
     * Sends params to url with method 0 (GET) or 1 (POST), the ordinals of Method. userData is
     * handed back to the listener unchanged.
     */
    public void request(String url, Map<String, String> params, final Object userData, int method,
                        final ResponseListener listener) {
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        pending = OkHttpManager.getInstance().request(Method.values()[method], false, url, null, map, addCommonParams,
                new CallBack<String>() {
                    @Override
                    public void onResponse(Response response, String rspString, String obj) {
                        if (listener != null) {
                            listener.respond(HttpRequest.this, userData, HttpURLConnection.HTTP_MULT_CHOICE, rspString);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (listener != null) {
                            listener.respond(HttpRequest.this, userData, HttpURLConnection.HTTP_ACCEPTED, (String) null);
                        }
                    }
                });
    }

    /** Cancels the request if it is still running. */
    public void release() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }
}
