/*
 * Once the service is connected, asks it to begin sync for mModuleId. The caller's callback is
 * wrapped so the listener is released only after the service answers. If binding fails, the base
 * onError reports to the same callback and releases instead.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 请求同步。
 */
public class BeginSyncListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "BeginSyncListener";

    private final int mModuleId;
    private final Callback<Boolean> mCallback;

    /**
     * 构造方法。
     *
     * @param moduleId 模块id。
     * @param callback 回调。
     */
    public BeginSyncListener(final int moduleId, final Callback<Boolean> callback) {
        mModuleId = moduleId;
        mCallback = callback;
    }

    /**
     * The base onError sends bind failures and service death to this callback.
     */
    @Override
    public Callback<Boolean> getCallback() {
        return mCallback;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onRealSuccess() {
        // 注意：不要提前回收。
        CloudCoreServiceManager.getInstance().getCloudCoreServiceImpl()
                .beginSync(mModuleId,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                // Runs after the caller's callback on both success and error.
                                CloudCoreServiceManager.getInstance().release(BeginSyncListener.this);
                            }
                        });
    }
}
