package com.evmerel.account.base.libwrapper;

import android.content.Context;

import com.vivo.ic.VLog;

/**
 * Tells the device's end-to-end encryption service about account exits. This build carries no
 * E2EE service client, so there is nothing to notify: each notice completes at once, neither
 * timed out nor failed, and there is no connection to release or data to clear.
 */
public final class E2eeWrapper {

    private static final String TAG = "E2eeWrapper";

    private E2eeWrapper() {
    }

    /** Notifies the exit and reports the outcome to the callback. */
    public static void notifyAccountExitWithCallback(Context context, ExitResultCallback callback) {
        VLog.i(TAG, "notifyAccountExit: no E2EE service");
        if (callback != null) {
            callback.onResult2(false, true);
        }
    }

    /** Notifies the exit without waiting for the outcome. */
    public static void notifyAccountExit(Context context) {
        notifyAccountExitWithCallback(context, null);
    }

    /** Notifies the exit without waiting for the outcome. */
    public static void notifyAccountExit2(Context context) {
        notifyAccountExitWithCallback(context, null);
    }

    /** Clears the E2EE data kept for the account. */
    public static void clearAccountData(Context context) {
        VLog.i(TAG, "clearAccountData: no E2EE service");
    }

    /** Releases the connection to the E2EE service. */
    public static void release(Context context) {
        VLog.i(TAG, "release: no E2EE service");
    }

    /** Outcome of an exit notice. */
    public interface ExitResultCallback {
        void onResult2(boolean isTimeOut, boolean isSuccess);
    }
}
