package com.evmerel.cloud.coresdk.storage.callback;

/**
 * Result of a storage space query.
 *
 * @param <T> the space type
 */
public interface IQueryStorageSpaceCallback<T> {

    /** The query answered with the space. */
    void onSuccess(T t);

    /** The query failed. */
    void onError(int errorCode, String errMsg);
}
