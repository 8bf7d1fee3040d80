/*
 * Sets a module's sync switch through setCloudSwitchStatus once the service is connected. It keeps
 * four values from construction: the module id, the target switch state, whether to sync the
 * change to the server, and the caller's callback. onRealSuccess forwards the first three
 * unchanged and wraps the callback, so this listener is released only after the service answers.
 * If binding fails, the base onError reports and releases instead.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 设置同步状态。
 */
public class SwitchStateBindServiceListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "SwitchStateBindServiceListener";

    private final int mModuleId;
    private final Callback<Boolean> mCallback;
    private final boolean mSwitchStatus;
    /**
     * When true, the service is also asked to sync the switch change to the server.
     */
    private final boolean mNeedSync;

    /**
     * 构造方法。
     *
     * @param moduleId     模块id。
     * @param switchStatus 是否同步。
     * @param needSync     是否需要同步。
     * @param callback     回调。
     */
    public SwitchStateBindServiceListener(final int moduleId, final boolean switchStatus, final boolean needSync,
                                          final Callback<Boolean>
                                                  callback) {
        mModuleId = moduleId;
        mCallback = callback;
        mSwitchStatus = switchStatus;
        mNeedSync = needSync;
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
                .setCloudSwitchStatus(mModuleId, mSwitchStatus, mNeedSync,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                // Runs for both success and error replies.
                                CloudCoreServiceManager.getInstance().release(SwitchStateBindServiceListener.this);
                            }
                        });
    }
}
