/*
 * Wraps a task so that run never throws: any Throwable from safeRun, including JSONException and
 * Errors, goes to onError, which logs it by default and which subclasses may override, while run
 * itself is final.
 */
package com.evmerel.account.base.utils;

import com.vivo.ic.VLog;

import org.json.JSONException;

public abstract class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    public abstract void safeRun() throws JSONException;

    public void onError(Throwable throwable) {
        VLog.e(TAG, "throwable caught in safeRun", throwable);
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }
}
