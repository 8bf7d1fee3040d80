/*
 * Passes a WLAN and Bluetooth authorization flag to the connected service. The flag is captured at
 * construction and sent in onRealSuccess, after the base class has confirmed that a service
 * implementation exists. The caller learns the Boolean result through a WrapCallback, whose call()
 * then releases this listener.
 */
package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.WrapCallback;

/**
 * Set WiFi and Bluetooth switch permission.
 */
public class SetWlanAndBluetoothAuthorizeListener extends AbsBindCloudCoreServiceListener {

    @SuppressWarnings("unused")
    private static final String TAG = "SetWlanAndBluetoothAuthorizeListener";

    /**
     * True grants the permission and false withdraws it; the value is forwarded as is.
     */
    private final boolean mIsAuthorized;
    private final Callback<Boolean> mCallback;

    /**
     * 构造方法。
     *
     * @param isAuthorized true有权限，false无权限
     * @param callback     回调
     */
    public SetWlanAndBluetoothAuthorizeListener(final boolean isAuthorized, final Callback<Boolean> callback) {
        mIsAuthorized = isAuthorized;
        mCallback = callback;
    }

    /**
     * Base onError uses this to report bind failures or service death to the same caller.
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
                .setWlanAndBluetoothAuthorize(mIsAuthorized,
                        new WrapCallback<Boolean>(mCallback) {
                            @Override
                            public void call() {
                                CloudCoreServiceManager.getInstance().release(SetWlanAndBluetoothAuthorizeListener.this);
                            }
                        });
    }
}
