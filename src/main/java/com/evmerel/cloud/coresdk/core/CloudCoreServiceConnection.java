/*
 * Wraps the binder that Android hands back on connect as a CloudCoreServiceStub, gives it to the
 * CloudCoreServiceImpl this object creates up front, then sets a volatile connected flag and calls
 * the listener's onSuccess. On disconnect it clears the flag and calls onDeath. After release the
 * listener and impl are null, so any later callback skips them through its null checks.
 */
package com.evmerel.cloud.coresdk.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.cloud.coresdk.CloudCoreServiceStub;
import com.evmerel.cloud.coresdk.interf.IBindCloudCoreServiceListener;

public class CloudCoreServiceConnection implements ServiceConnection {

    private static final String TAG = "CloudCoreServiceConnection";

    private IBindCloudCoreServiceListener mBindCloudCoreServiceListener;

    /**
     * Created once in the constructor, so it exists before any connection. Its stub stays null
     * until onServiceConnected runs.
     */
    private CloudCoreServiceImpl mCloudCoreServiceImpl;
    // 判断是否连接服务成功
    private volatile boolean mIsServiceConnected;

    public CloudCoreServiceConnection(IBindCloudCoreServiceListener listener) {
        this.mBindCloudCoreServiceListener = listener;
        mCloudCoreServiceImpl = new CloudCoreServiceImpl();
    }

    public CloudCoreServiceImpl getCloudCoreServiceImpl() {
        return mCloudCoreServiceImpl;
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        CloudCoreServiceStub cloudCoreServiceStub = CloudCoreServiceStub.Stub.asInterface(iBinder);
        if (null != mCloudCoreServiceImpl) {
            mCloudCoreServiceImpl.setCloudCoreServiceStub(cloudCoreServiceStub);
        }
        // The flag is written after the stub is handed over. Because the flag is volatile, a
        // thread polling isServiceConnected that sees true also sees the stub already set.
        mIsServiceConnected = true;
        if (null != mBindCloudCoreServiceListener) {
            mBindCloudCoreServiceListener.onSuccess();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The connected flag is cleared and the listener hears of the loss. The impl's stub stays
        // as it was.
        mIsServiceConnected = false;
        if (null != mBindCloudCoreServiceListener) mBindCloudCoreServiceListener.onDeath();
    }

    public void release() {
        mBindCloudCoreServiceListener = null;
        // From here on getCloudCoreServiceImpl returns null, and a late onServiceConnected only
        // sets the flag.
        mCloudCoreServiceImpl = null;
        mIsServiceConnected = false;
    }

}
