/*
 * Base for listeners that wait for the cloud core service connection and then run one request.
 * onSuccess checks that the manager holds a service implementation and runs onRealSuccess on the
 * VThread executor. onDeath and a missing implementation both go through onError, which logs,
 * notifies the subclass's getCallback() result when non-null, and releases this listener.
 */
package com.evmerel.cloud.coresdk.interf;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.thread.VThread;

/**
 * 绑定服务抽象回调。
 */
public abstract class AbsBindCloudCoreServiceListener implements IBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "AbsBindCloudCoreServiceListener";

    /**
     * Runs on the executor only after onSuccess found a service implementation, so subclasses call
     * getCloudCoreServiceImpl() here without their own null check.
     */
    public abstract void onRealSuccess();

    /**
     * service died.
     */
    @Override
    public void onDeath() {
        onError(12006,
                "aidl bind is death.");
    }

    /**
     * service bind error.
     *
     * @param errorCode error code.
     * @param errorMsg  error message.
     */
    @Override
    public final void onError(final int errorCode, final String errorMsg) {
        CLog.e(getTag(), "errorCode : " + errorCode + ", errorMsg : " + errorMsg);
        Callback<?> callback = getCallback();
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
        // Release comes after the callback, so the caller still hears the error.
        CloudCoreServiceManager.getInstance().release(this);
    }

    @Override
    public final void onSuccess() {
        if (CloudCoreServiceManager.getInstance().getCloudCoreServiceImpl() == null) {
            onError(12005, "connected to service fail.");
            return;
        }
        // 在线程池中执行真正的成功回调。
        VThread.getInstance().runOnExecutor(() -> onRealSuccess());
    }
}
