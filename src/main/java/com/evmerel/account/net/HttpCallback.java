package com.evmerel.account.net;

/**
 * Answer of an {@link HttpClient} request: the body text on success, the error on failure.
 */
public abstract class HttpCallback {

    /** Called with the response body, a String. */
    public abstract void onSuccess(Object result);

    /** Called when the request failed. */
    public abstract void onFailure(RequestError error);
}
