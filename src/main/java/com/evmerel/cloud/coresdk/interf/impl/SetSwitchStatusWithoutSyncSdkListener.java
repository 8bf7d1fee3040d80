/*
 * Sets one module's switch through setSwitchStatusWithoutSyncSDK once the service is connected.
 * Unlike SwitchStateBindServiceListener, it passes no server-sync flag. The module id and target
 * state are held until onRealSuccess runs on the executor. The caller's Boolean callback is
 * wrapped so release happens only after the service has answered, while the base onError reports
 * and releases on bind failure.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 设置同步状态。
 */
public class SetSwitchStatusWithoutSyncSdkListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "SetSwitchStatusWithoutSyncSdkListener";

    private final int mModuleId;
    private final Callback<Boolean> mCallback;
    private final boolean mSwitchStatus;

    /**
     * 构造方法。
     *
     * @param moduleId     模块id。
     * @param switchStatus 是否同步。
     * @param callback     回调。
     */
    public SetSwitchStatusWithoutSyncSdkListener(final int moduleId, final boolean switchStatus,
                                                 final Callback<Boolean>
                                                         callback) {
        mModuleId = moduleId;
        mCallback = callback;
        // True turns the module's switch on, false turns it off.
        mSwitchStatus = switchStatus;
    }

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
                .setSwitchStatusWithoutSyncSDK(mModuleId, mSwitchStatus,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                // Placed in call() so release follows the service reply, not the
                                // request.
                                CloudCoreServiceManager.getInstance().release(SetSwitchStatusWithoutSyncSdkListener.this);
                            }
                        });
    }
}
