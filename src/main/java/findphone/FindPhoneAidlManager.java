/*
 * Keeps one process-wide connection to the find-phone AIDL service and uses it to read account
 * data from RPMB or to tell the service to clear find-phone data. The two synchronized entry
 * points bind on demand. bindFindPhoneService calls bindService and waits on a latch, and the
 * connection callbacks release that latch after storing the binder proxy in functionAidl. The
 * do-methods then call requestAccountData with a Bundle whose "method" key picks the operation. A
 * read result stays in rpmbCache until a clear notice drops it, and the binding, latch and cache
 * are shared by every caller of the singleton.
 */
package findphone;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import app.report.ActiveLockReportManager;
import findphone.aidl.FindPhoneCallBackStub;
import findphone.aidl.FindPhoneFunctionAidl;

public final class FindPhoneAidlManager {
    /**
     * Double-checked singleton: volatile makes a fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile FindPhoneAidlManager instance = null;
    public final FindPhoneServiceConnection serviceConnection;
    /**
     * Non-null only while a bind is waiting. The entry loops read it as the bind-in-progress flag,
     * and the connection callbacks count it down.
     */
    public CountDownLatch bindLatch = null;
    /**
     * Set by onServiceConnected and cleared on disconnect or a null binder; null means the service
     * must be bound before any call.
     */
    public FindPhoneFunctionAidl functionAidl;
    /**
     * Last non-null RPMB result, returned with no IPC until noticeClearFindPhoneData resets it.
     */
    public Map<String, String> rpmbCache = null ;

    public FindPhoneAidlManager() {
        serviceConnection = new FindPhoneServiceConnection();
    }

    public static FindPhoneAidlManager getInstance() {
        if (instance != null)
            return instance;
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        synchronized (FindPhoneAidlManager.class) {
            if (instance == null)
                instance = new FindPhoneAidlManager();
        }
        return instance;
    }

    /**
     * Blocks until onServiceConnected or onNullBinding runs, with no time limit. That callback
     * arrives on the main thread, so this must not be called from the main thread or the wait
     * never ends. Returns at once when the bind cannot start.
     */
    public final void bindFindPhoneService() {
        VLog.i("FindPhoneAIDLManager", "bindFindPhoneService called: " + SystemClock.elapsedRealtime());
        // A latch that is already set means a bind is waiting, so this call returns at once
        // instead of starting a second bindService.
        if (bindLatch != null)
            return;
        bindLatch = new CountDownLatch(1);
        try {
            Intent intent = new Intent();
            intent.setPackage("com.vivo.findphone");
            intent.setAction("com.vivo.findphone.services.FindPhoneAidlService");
            if (!BaseLib.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                VLog.e("FindPhoneAIDLManager", "bindFindPhoneService bindService failed.");
                // Clearing the latch is how the entry loops learn that the bind ended without a
                // binder, so they stop retrying.
                bindLatch = null;
                return;
            }
            VLog.i("FindPhoneAIDLManager", "bind service latch await start");
            // onServiceConnected or onNullBinding releases the latch. The "timeout" log below really
            // means no usable binder arrived.
            bindLatch.await();
            VLog.i("FindPhoneAIDLManager", "bind service latch await end");
            // Reset so a later call, for example after a disconnect, can bind again.
            bindLatch = null;
            if (functionAidl != null)
                VLog.i("FindPhoneAIDLManager", "bindFindPhoneService success.");
            else
                VLog.e("FindPhoneAIDLManager", "bindFindPhoneService timeout!");
        } catch (Exception e) {
            VLog.e("FindPhoneAIDLManager", "bindFindPhoneService exception found.", e);
            bindLatch = null;
        }
    }

    public final void doNoticeClearFindPhoneData(String openID) {
        VLog.i("FindPhoneAIDLManager", "doNoticeClearFindPhoneData called: " + SystemClock.elapsedRealtime());
        try {
            Bundle bundle = new Bundle();
            bundle.putString("method", "noticeClearFindPhoneData");
            bundle.putString("openid", openID);
            bundle.putString("scene", "BBKAccount");
            // The callback is null because the clear notice expects no reply. If functionAidl is
            // null, the call throws and the exception is only logged below.
            functionAidl.requestAccountData(bundle, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("openid", openID);
            // Reported only after the IPC call returned without an exception.
            ActiveLockReportManager.reportMethodCall("FindPhoneAIDLManager_ClearRPMB","com.evmerel.account", map);
        } catch (Exception e) {
            VLog.e("FindPhoneAIDLManager",  "doNoticeClearFindPhoneData call exception.", e);
        }

    }

    @SuppressLint("NewApi")
    public final Map<String, String> doRequestAccountDataFromRPMB() {
        VLog.i("FindPhoneAIDLManager", "doRequestAccountDataFromRPMB called: " + SystemClock.elapsedRealtime());
        try {
            CompletableFuture future = new CompletableFuture();
            Bundle bundle = new Bundle();
            bundle.putString("method", "requestAccountDataFromRPMB");
            // get() has no time limit, so this thread waits until the future held by
            // RpmbResultCallback completes. Any exception, including an exceptionally completed
            // future, ends in null.
            functionAidl.requestAccountData(bundle, new RpmbResultCallback(future));
            return (Map<String, String>) future.get();
        } catch (Exception e) {
            VLog.e("FindPhoneAIDLManager", "doRequestAccountDataFromRPMB", e);
            return null;
        }
    }

    /**
     * Synchronized on the instance, so this method and requestAccountDataFromRPMB never run at
     * once, and a bind inside either one holds the lock while it waits.
     */
    public final synchronized void noticeClearFindPhoneData(String openID) {
        VLog.i("FindPhoneAIDLManager", "noticeClearFindPhoneData called: " + SystemClock.elapsedRealtime());

        if (TextUtils.isEmpty(openID)) {
            VLog.e("FindPhoneAIDLManager", "noticeClearFindPhoneData failed because of empty open id.");
            return;
        }
        // Retries binding while another bind is in progress, and gives up once a bind ends without
        // a connection.
        while (functionAidl == null) {
            VLog.i("FindPhoneAIDLManager", "noticeClearFindPhoneData mFindPhoneFunctionAidl is null try bindService");
            bindFindPhoneService();
            if (functionAidl == null && bindLatch == null)
                return;
        }
        doNoticeClearFindPhoneData(openID);
        // Dropping the cache makes the next read go to the service, so data that was just cleared
        // is not served from memory.
        rpmbCache = null;
    }

    /**
     * Checks run in this order: cache, thread, user, bind, IPC. A cached map is returned even on
     * the main thread because it needs no wait.
     */
    public final synchronized Map<String, String> requestAccountDataFromRPMB() {
        VLog.i("FindPhoneAIDLManager", "requestAccountDataFromRPMB called: " + SystemClock.elapsedRealtime());
        if (rpmbCache != null) {
            VLog.i("FindPhoneAIDLManager", "requestAccountDataFromRPMB use memory rpmb result");
            return rpmbCache;
        }

        // Both the bind and future.get() block until another thread acts, so the main thread is
        // turned away before either one starts.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            VLog.e("FindPhoneAIDLManager", "call from wrong thread! requestAccountDataFromRPMB can only be called in sub-thread or binder-thread.",
                    new IllegalThreadStateException("should not call requestAccountDataFromRPMB from MainThread!"));
            return null;
        }

        // Only the host user reaches the service; other users get null and nothing is bound.
        if (!FunctionUtils.isMainUser()) {
            VLog.i("FindPhoneAIDLManager", "current user not host");
            return null;
        }
        while (functionAidl == null) {
            VLog.i("FindPhoneAIDLManager", "requestAccountDataFromRPMB mFindPhoneFunctionAidl is null try bindService");
            bindFindPhoneService();
            if (functionAidl == null && bindLatch == null)
                return null;
        }
        Map<String, String> rpmbResult = doRequestAccountDataFromRPMB();
        // A null result is not cached, so the next call tries the IPC again.
        if (rpmbResult != null) {
            VLog.i("FindPhoneAIDLManager", "doRequestAccountDataFromRPMB rpmbResult not null");
            rpmbCache = rpmbResult;
        }
        return rpmbResult;
    }


    /**
     * Passed with the RPMB request. It holds the future that doRequestAccountDataFromRPMB waits
     * on, and attachInterface registers it under the callback descriptor.
     */
    public static final class RpmbResultCallback extends FindPhoneCallBackStub {
        public final CompletableFuture future;

        public RpmbResultCallback(CompletableFuture future) {
            this.future = future;
            this.attachInterface(this, "com.vivo.findphone.aidl.IFindPhoneAidlCallBack");
        }
    }

    private final class FindPhoneServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            VLog.i("FindPhoneAIDLManager", "FindPhoneServiceConnection connected: " + SystemClock.elapsedRealtime());
            if (service == null) {
                functionAidl = null;
            } else {
                // queryLocalInterface returns a local object only when the service runs in this
                // process. Otherwise the raw binder is wrapped in Proxy2, which forwards calls
                // over IPC.
                IInterface qin = service.queryLocalInterface("com.vivo.findphone.aidl.IFindPhoneFunctionAidl");
                if (qin == null || !(qin instanceof FindPhoneFunctionAidl)) {
                    FindPhoneFunctionAidl.Stub.Proxy2 proxy2 = new FindPhoneFunctionAidl.Stub.Proxy2();
                    proxy2.remote = service;
                    functionAidl = proxy2;
                } else
                    functionAidl = (FindPhoneFunctionAidl) qin;
            }
            // The latch is released even for a null binder, so the waiting bind returns and sees
            // functionAidl as null.
            if (bindLatch != null){
                VLog.i("FindPhoneAIDLManager", "bind service Latch count down");
                bindLatch.countDown();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            VLog.i("FindPhoneAIDLManager", "mFindPhoneServiceConnection onServiceDisconnected");
            // Clearing the proxy makes the next entry call bind again before any IPC.
            functionAidl = null;
        }

        @Override
        public final void onBindingDied(ComponentName name) {
            // Only logged; the proxy and latch are left as they are.
            VLog.i("FindPhoneAIDLManager", "FindPhoneServiceConnection onBindingDied. " + name);
        }

        @Override
        public final void onNullBinding(ComponentName name) {
            VLog.i("FindPhoneAIDLManager", "FindPhoneServiceConnection onNullBinding. " + name);
            // A null binding stores no proxy, so releasing the latch ends the wait with
            // functionAidl null, and the callers' loops return.
            if (bindLatch != null)
                bindLatch.countDown();
        }
    }
}
