package com.evmerel.cloud.coresdk.interf;

/**
 * Result of a cloud core call: the data on success, or an error code and message.
 *
 * @param <T> 数据范型。
 */
public interface Callback<T> {

    /** Called with the result of a successful call. */
    void onSuccess(T t);

    /** Called when the call failed. */
    void onError(int errorCode, String errorMsg);
}
