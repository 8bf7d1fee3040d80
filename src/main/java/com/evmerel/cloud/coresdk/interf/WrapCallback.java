/*
 * Wraps a Callback: onSuccess and onError both forward to the wrapped callback when it is non-null
 * and then run call(), so subclasses get one hook that fires after either outcome.
 */
package com.evmerel.cloud.coresdk.interf;

/**
 * 继承之后，包装一下，增加调用之后的一些额外操作。
 *
 * @param <T> 数据范型。
 */
public abstract class WrapCallback<T> implements Callback<T> {

    private final Callback<T> mCallback;

    public WrapCallback(final Callback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (mCallback != null) {
            mCallback.onError(errorCode, errorMsg);
        }
        call();
    }

    @Override
    public void onSuccess(T t) {
        if (mCallback != null) {
            mCallback.onSuccess(t);
        }
        call();
    }

    /**
     * 额外执行的操作。
     */
    public abstract void call();
}
