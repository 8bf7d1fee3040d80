/*
 * Reads one module's switch state once the service is connected. The module id and callback are
 * captured at construction and used on the executor thread in onRealSuccess. The Boolean result or
 * any service error reaches the caller through a WrapCallback, after which the listener is
 * released.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 获取同步状态。
 */
public class GetSwitchStateBindServiceListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "GetSwitchStateBindServiceListener";

    private final Callback<Boolean> mCallback;
    private final int mModuleId;

    /**
     * 构造方法。
     *
     * @param moduleId 模块id。
     * @param callback 回调。
     */
    public GetSwitchStateBindServiceListener(final int moduleId, final Callback<Boolean> callback) {
        mModuleId = moduleId;
        mCallback = callback;
    }

    /**
     * Also read by the base onError, so bind failures reach the same caller.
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
                .getCloudSwitchState(mModuleId,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                // Release follows delivery of the result, not the sending of the
                                // request.
                                CloudCoreServiceManager.getInstance().release(GetSwitchStateBindServiceListener.this);
                            }
                        });
    }
}
