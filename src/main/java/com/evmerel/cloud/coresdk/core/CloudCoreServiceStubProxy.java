/*
 * Sends one request bundle over the AIDL stub and gives the caller at most one outcome: the
 * service's reply, a timeout after one minute, or an exception from the send. The callback, stub
 * and "methodName" are checked first. The timeout task and the reply then race under the shared
 * lock.
 */
package com.evmerel.cloud.coresdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.cloud.coresdk.CloudCoreServiceCallback;
import com.evmerel.cloud.coresdk.CloudCoreServiceStub;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.util.BundleUtil;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.ChecksUtil;
import com.evmerel.cloud.coresdk.util.TimedTaskManager;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CloudCoreServiceStubProxy {

    private static final String TAG = "CloudCoreServiceStubProxy";
    /**
     * The schedule call passes TimeUnit.MINUTES, so this 1 means one minute.
     */
    private static final int INVOKE_AIDL_METHOD_TIMEOUT = 1;
    /**
     * A static, empty array used only as a monitor. All requests share this lock, but each request
     * has its own flag.
     */
    private static final Byte[] mLock = new Byte[0];

    public static void registerCallback(final Bundle bundle, CloudCoreServiceStub impl, final Callback<Bundle> callBack) {

        ChecksUtil.checkNotNull(callBack, "callback should be non null!");

        if (null == impl) {
            CLog.w(TAG, "service stub is null.");
            // A null stub means no connection has supplied one, for example before
            // onServiceConnected.
            callBack.onError(12006, "aidl bind is death.");
            return;
        }
        // The service side is selected by "methodName". A missing or empty name fails with 12009
        // before anything is scheduled.
        if (null == bundle
                || TextUtils.isEmpty(bundle.getString("methodName"))) {
            CLog.w(TAG, "register method or bundle is null.");
            callBack.onError(12009, "register method or bundle is null.");
            return;
        }
        final String methodName = bundle.getString("methodName");
        CLog.d(TAG, "register method : " + methodName);
        // The flag is only touched under mLock, so the timeout task, the reply and a failed send
        // agree on who reports. Whoever finds it unset sets it and reports; the others stay
        // silent. A reply that gets there first also cancels the task.
        final boolean[] isTimeOut = new boolean[]{false};
        try {
            final RunnableScheduledFuture scheduledFuture = TimedTaskManager.getInstance()
                .schedule(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mLock) {
                                if (isTimeOut[0]) {
                                    return;
                                }
                                isTimeOut[0] = true;
                                CLog.d(TAG, "register " + methodName + " timeout");
                            }
                            // The error is reported after leaving the lock, so caller code never
                            // runs while mLock is held.
                            callBack.onError(12011, "register " + methodName
                                + " timeOut ");
                        }
                    }, INVOKE_AIDL_METHOD_TIMEOUT,
                    TimeUnit.MINUTES);

            // onResult is invoked by the remote side through the Binder, possibly on a thread
            // other than the one that called here.
            impl.registerCallback(bundle, new CloudCoreServiceCallback.Stub() {
                @Override
                public void onResult(Bundle backBundle) {
                    synchronized (mLock) {
                        if (isTimeOut[0]) {
                            CLog.d(TAG, "execute " + methodName + " timeOut");
                            return;
                        }
                        isTimeOut[0] = true;
                        TimedTaskManager.getInstance().cancel(scheduledFuture);
                    }
                    if (null == backBundle) {
                        // An empty reply is reported as 12010 rather than as success.
                        callBack.onError(12010, "invoke " + methodName +
                            " onResult bundle is null");
                        CLog.w(TAG, "register bundle is null");
                        return;
                    }
                    // BundleUtil decides success. Otherwise the error code and message carried in
                    // the reply go to the caller unchanged.
                    if (BundleUtil.onResultSuccess(backBundle)) {
                        CLog.d(TAG, "register " + methodName + " onResult success");
                        callBack.onSuccess(backBundle);
                    } else {
                        int errorCode = BundleUtil.getErrorCode(backBundle);
                        String message = BundleUtil.getErrorMessage(backBundle);
                        CLog.w(TAG, "register invoke " + methodName + " onResult fail code = " + errorCode + " " +
                            "msg = " + message);
                        callBack.onError(errorCode, message);
                    }
                }
            });
        } catch (Exception e) {
            CLog.w(TAG, "register " + methodName + " exception", e);
            // If the reply or the timeout has already settled the request, the exception is only
            // logged and the caller hears nothing more.
            synchronized (mLock) {
                if (isTimeOut[0]) {
                    return;
                }
                isTimeOut[0] = true;
            }
            callBack.onError(12008, "register " + methodName +
                " exception");
        }
    }
}
