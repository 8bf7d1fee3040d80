package com.evmerel.cloud.coresdk.storage.callback;

/**
 * A storage space query: run with execute(), answers through its callback.
 */
public interface IQueryStorageSpaceTask {

    /** Runs the query on the calling thread. */
    void execute();

    /** Version of the query API, sent with the request. */
    String getQueryVersion();
}
