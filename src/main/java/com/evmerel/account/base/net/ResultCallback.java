/*
 * Listener used for uploads and delayed responses. It gets the parsed value on success, the bytes
 * written and the total during upload, or an error code and message on failure.
 */
package com.evmerel.account.base.net;

import okhttp3.Response;

public interface ResultCallback<T> {
    void onSuccess(Response response, String rspString, T result);

    void onProgress(long current, long total);

    void onFailure2(int errorCode, String msg);
}
