/*
 * Builds an OkHttp request from a method, URL, params and headers and gives it to
 * OkHttpManager.doRequest, returning the resulting Call. As a Callable, it lets that work be
 * submitted to an executor and followed through a Future. All flags are passed unchanged to the
 * request builder and to doRequest.
 */
package com.evmerel.account.base.net;

import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.Call;

public final class RequestCallable implements Callable<Call> {

    public final OkHttpManager manager;

    public final Method method;

    public final boolean buildFlag;

    public final boolean postFlag;

    public final boolean deliverInline;

    public final boolean retryInCellular;

    public final boolean isRetry;

    /**
     * async goes in the first argument of doRequest, the same slot where ResponseCallback puts its
     * decodeResponse flag when it retries.
     */
    public final boolean async;

    public final String url;

    public final HashMap params;

    public final CallBack callback;

    public final HashMap headers;

    public RequestCallable(OkHttpManager manager, Method method, boolean async, String url, HashMap params, HashMap headers, boolean buildFlag, boolean postFlag, CallBack callback, boolean deliverInline, boolean retryInCellular, boolean isRetry) {
        this.manager = manager;
        this.method = method;
        this.async = async;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.buildFlag = buildFlag;
        this.postFlag = postFlag;
        this.callback = callback;
        this.deliverInline = deliverInline;
        this.retryInCellular = retryInCellular;
        this.isRetry = isRetry;
    }

    @Override
    public final Call call() {
        // The choice depends on the enum's ordinal. Ordinal 1 uses buildPostRequest, which also
        // receives postFlag. Every other ordinal, including 0, uses buildGetRequest and ignores
        // postFlag. Reordering the Method constants would change which builder runs.
        switch (method.ordinal()) {
            case 1: {
                return manager.doRequest(async, OkHttpManager.buildPostRequest(async, url, params, headers, buildFlag, postFlag), callback, deliverInline, retryInCellular, isRetry);
            }
            default: {
                return manager.doRequest(async, OkHttpManager.buildGetRequest(async, url, params, headers, buildFlag), callback, deliverInline, retryInCellular, isRetry);
            }
        }
    }
}
