/*
 * Starts a storage-space query off the calling thread by wrapping a QueryCloudStorageSimpleTask in
 * a DeferredRunnable and submitting it through VThread.runOnExecutor, so the callback is invoked
 * from whatever thread runs the task.
 */
package com.evmerel.cloud.coresdk.storage;

import app.account.glue.DeferredRunnable;

import com.evmerel.cloud.coresdk.storage.callback.IQueryStorageSpaceCallback;
import com.evmerel.cloud.coresdk.util.thread.VThread;

public class CloudStorageSpaceHelper {

    /**
     * <P>在线程池中查询云空间的简要使用信息.
     *
     */
    public static void loadStorageSpaceSimple(IQueryStorageSpaceCallback<CloudStorageSpace> callback) {
        QueryCloudStorageSimpleTask task = new QueryCloudStorageSimpleTask(callback);
        VThread.getInstance().runOnExecutor(new DeferredRunnable(3, task));
    }
}
