/*
 * Describes one request in a batch: its method, URL, string params and a RequestConfigCallback.
 * The callback only relays, passing the request's parsed result or failure to whatever inner
 * CallBack is set. BatchRequestTask relies on this to collect results by position.
 */
package com.evmerel.account.base.net;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class RequestConfig<T> {

    public Method method;

    public String url;

    public HashMap<String, String> params;

    public RequestConfigCallback<T> callback;

    public RequestConfig() {
    }

    public RequestConfig(Method method, String url, HashMap<String, String> params, RequestConfigCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public static class RequestConfigCallback<T> extends CallBack<T> {

        /**
         * If no inner callback is set, responses and failures are dropped without notice.
         */
        public CallBack innerCallback;

        @Override
        public void onFailure(Call call, Exception e) {
            if (innerCallback != null) {
                innerCallback.onFailure(call, e);
            }
        }

        @Override
        public void onResponse(Response response, String rspString, T result) {
            if (innerCallback != null) {
                innerCallback.onResponse(response, rspString, result);
            }
        }

        /**
         * Replaces any earlier inner callback, so only the most recent one receives results that
         * arrive later.
         */
        public void setInnerCallback(CallBack callBack) {
            innerCallback = callBack;
        }
    }
}
