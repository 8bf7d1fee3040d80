/*
 * Saves a guide-page config string through the connected service. The string is stored at
 * construction and sent on the executor thread once binding has succeeded. The Boolean reply goes
 * to the caller, and the wrapping callback then releases this listener.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * 设置引导页开关状态。
 */
public class SetGuidePageConfigListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "SetGuidePageConfigListener";

    private final Callback<Boolean> mCallback;
    private final String mConfig;

    /**
     * 构造方法。
     *
     * @param config   引导页开关状态
     * @param callback 回调。
     */
    public SetGuidePageConfigListener(final String config, final Callback<Boolean> callback) {
        // Kept as given, with no parsing or null check here.
        mConfig = config;
        mCallback = callback;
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
                .setGuidePageConfig(mConfig,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                // Runs after mCallback on both outcomes, so the callback still
                                // fires before the listener is let go.
                                CloudCoreServiceManager.getInstance().release(SetGuidePageConfigListener.this);
                            }
                        });
    }
}
