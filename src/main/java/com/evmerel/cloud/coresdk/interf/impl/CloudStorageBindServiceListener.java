package com.evmerel.cloud.coresdk.interf.impl;

import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;

public class CloudStorageBindServiceListener extends AbsBindCloudCoreServiceListener {
    private static final String TAG = "CloudStorageBindServiceListener";
    private final Callback<String> mCallback;

    /**
     * The callback is stored unchanged and returned by getCallback; null is not rejected here.
     */
    public CloudStorageBindServiceListener(Callback<String> callback){
        this.mCallback = callback;
    }

    /**
     * Nothing to do once the service is bound; the storage query itself reports to the callback.
     */
    @Override
    public void onRealSuccess() {

    }

    public void onUuidError() {
        // 不需要做什么事情
    }

    @Override
    public Callback<String> getCallback() {
        return mCallback;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
