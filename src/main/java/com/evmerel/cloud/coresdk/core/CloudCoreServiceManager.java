/*
 * A process-wide singleton that owns at most one CloudCoreServiceConnection and counts the clients
 * using it through a listener list. The first valid bindService creates the connection and asks
 * Android to bind through the application context. Later callers, while a bind is in place, are
 * added to the list and polled on TimedTaskManager until the connection reports connected. release
 * removes a listener and, once the list is empty, releases the connection and unbinds it. A
 * ReentrantLock serializes bindService, getCloudCoreServiceImpl and release; the polling itself
 * runs outside the lock.
 */
package com.evmerel.cloud.coresdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.IBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.TimedTaskManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class CloudCoreServiceManager {
    private static final String TAG = "CloudCoreServiceManager";

    private static final int WAIT_BIND_SERVICE_TIME = 500;
    /**
     * Polls run with waitCount 1 through 6, each delayed by 500 × waitCount ms. With no
     * connection, the call with waitCount 7 fails after 500+1000+…+3000 = 10500 ms in total.
     */
    private static final int WAIT_BIND_SERVICE_COUNT = 6;
    //重入锁
    private final ReentrantLock mReentrantLock = new ReentrantLock();
    //服务连接
    private volatile CloudCoreServiceConnection mCloudCoreServiceConnection;
    //是否调用了bindService
    private volatile boolean mBindService;

    /**
     * Holds every listener that passed validation in bindService. An empty list is what lets
     * release tear the binding down. Only the listener given to the connection's constructor hears
     * onDeath.
     */
    private final CopyOnWriteArrayList<IBindCloudCoreServiceListener> mListeners = new CopyOnWriteArrayList<>();

    private CloudCoreServiceManager() {
    }

    public static CloudCoreServiceManager getInstance() {
        return CloudCoreServiceManagerHolder.INSTANCE;
    }

    /**
     * The JVM builds INSTANCE when this holder class is first initialised, which happens on the
     * first getInstance call, and class initialisation runs once even under concurrent calls.
     */
    public static class CloudCoreServiceManagerHolder {
        private static final CloudCoreServiceManager INSTANCE = new CloudCoreServiceManager();

        private CloudCoreServiceManagerHolder() {
        }
    }

    /**
     * Reads mCloudCoreServiceConnection without the lock. If a full release happens between polls,
     * the next poll finds null and reports 12005.
     */
    private void waitBindServiceReturnServiceConnection(final int waitCount, final
    IBindCloudCoreServiceListener listener) {
        CLog.d(TAG, "waitBindServiceReturnServiceConnection waitCount = " + waitCount);
        if (null == listener) {
            CLog.d(TAG, "waitBindServiceReturnServiceConnection listener is null");
            return;
        }
        if (waitCount > WAIT_BIND_SERVICE_COUNT) {
            listener.onError(12011, "wait bindService ServiceConnection timeout");
            return;
        }
        if (null == mCloudCoreServiceConnection) {
            listener.onError(12005, "waitBindServiceReturnServiceConnection serviceConnection is null");
            return;
        }
        if(!mCloudCoreServiceConnection.isServiceConnected()) {
            // Each retry waits longer: 500 ms after the first check, then 1000 ms after the
            // second, and so on up to 3000 ms.
            TimedTaskManager.getInstance().schedule(() -> waitBindServiceReturnServiceConnection(waitCount + 1, listener), 500 * waitCount, TimeUnit.MILLISECONDS);
        } else {
            listener.onSuccess();
        }
    }

    public void bindService(final Context context, final String packageName, final String className, final
    IBindCloudCoreServiceListener listener) {
        try {
            mReentrantLock.lock();
            Log.d(TAG, "bindService..");
            // A null listener returns with no report at all and is never added to the list.
            if (listener == null) {
                return;
            }
            if (context == null) {
                listener.onError(12005, "bind service, context is null.");
                return;
            }
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                CLog.w(TAG, "bind service, pckName or className is null.");
                listener.onError(12005, "bindService pckName or className is null");
                return;
            }

            // Added before the bind attempt so that release counts this client. It is taken out
            // again when bindService returns false.
            mListeners.add(listener);
            // mBindService is true only when the last bind call succeeded. After a failed bind the
            // old connection object is still there, so the code falls through and creates a new
            // one.
            if (mCloudCoreServiceConnection != null && mBindService) {
                waitBindServiceReturnServiceConnection(1, listener);
                return;
            }
            try {
                // This listener gets onSuccess straight from onServiceConnected. Listeners that
                // arrive later are answered by polling instead.
                mCloudCoreServiceConnection = new CloudCoreServiceConnection(listener);
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                // The application context is used so the binding does not depend on the lifetime
                // of the component that called.
                mBindService = context.getApplicationContext().bindService(intent, mCloudCoreServiceConnection, Context
                    .BIND_AUTO_CREATE);
                CLog.d(TAG, "bind service :: " + mBindService);
                if (!mBindService) {
                    mListeners.remove(listener);
                    listener.onError(12005, "aidl bind service failed");
                }
            } catch (Exception e) {
                CLog.w(TAG, "bind service exception : ", e);
                listener.onError(12005, "aidl bind service exception, " +
                    e.getMessage());
            }
        } catch (Exception e) {
            CLog.w(TAG, "bind service exception : ", e);
            listener.onError(12005, "aidl bind service other exception, " + e.getMessage());
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Returns null before the first bind and after a full release. Even when non-null, the impl's
     * stub stays null until the service connects.
     */
    public CloudCoreServiceImpl getCloudCoreServiceImpl() {
        try {
            mReentrantLock.lock();
            if (mCloudCoreServiceConnection == null) {
                return null;
            }
            return mCloudCoreServiceConnection.getCloudCoreServiceImpl();
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Removal uses equals, so removing a listener that was never added changes nothing. If the
     * list is then empty, teardown still runs.
     */
    public void release(final AbsBindCloudCoreServiceListener listener) {
        CLog.i(TAG, ">>> release");
        try {
            mReentrantLock.lock();
            CLog.i(TAG, "before remove, mListeners size = " + mListeners.size());
            mListeners.remove(listener);
            if (mListeners.size() == 0) {//全部都退出的时候才释放资源
                CLog.i(TAG, "release all resources");
                // Unbinding is skipped when the SDK has no context. The connection reference and
                // the bind flag are reset either way.
                if (mCloudCoreServiceConnection != null && CloudCoreSdk.getInstance().getContext() != null) {
                    // The connection is released first, so any callback arriving after the unbind
                    // finds a null listener and impl and does nothing.
                    mCloudCoreServiceConnection.release();
                    CloudCoreSdk.getInstance().getContext().getApplicationContext().unbindService
                        (mCloudCoreServiceConnection);
                    CLog.i(TAG, "unBind Service");
                }
                mCloudCoreServiceConnection = null;
                mBindService = false;
            }
        } catch (Exception e) {
            CLog.e(TAG, "release err. ", e);
        } finally {
            mReentrantLock.unlock();
        }
    }

}
