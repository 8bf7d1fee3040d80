package com.evmerel.account.base.net;

/**
 * Receives the reply of a request sent with OkHttpManager.submitAsync: the reply's body, or the
 * failure that kept it from coming. Both are called on the main thread.
 */
public interface IHttpCallback<T> {
    void onSuccess(T response);

    void onFailure(HttpException e);
}
