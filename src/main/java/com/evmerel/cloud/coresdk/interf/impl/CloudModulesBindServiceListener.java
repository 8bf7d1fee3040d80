/*
 * Requests the module list from the connected service and hands the string result to the caller's
 * callback. Its only state is that callback, which receives both the service reply and the bind
 * errors reported by the base class.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 获取模块列表和开关状态。
 */
public class CloudModulesBindServiceListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "CloudModulesBindServiceListener";

    private final Callback<String> mCallback;

    /**
     * 构造方法。
     *
     * @param callback 回调。
     */
    public CloudModulesBindServiceListener(final Callback<String> callback) {
        mCallback = callback;
    }

    @Override
    public Callback<String> getCallback() {
        return mCallback;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onRealSuccess() {
        // The service gets a WrapCallback rather than mCallback, so release waits until the list
        // result or error has been delivered.
        CloudCoreServiceManager.getInstance().getCloudCoreServiceImpl()
                .getCloudModuleList(
                        new WrapCallback<String>(mCallback) {
                            @Override
                            public void call() {
                                CloudCoreServiceManager.getInstance().release(CloudModulesBindServiceListener.this);
                            }
                        });
    }
}
