/*
 * Handles the user-unlocked broadcast by turning off the flag in the shared FbeConfig instance and
 * running the common SDK init with argument 1 on the Application. It then unregisters itself, so
 * later broadcasts no longer reach this instance.
 */
package com.evmerel.account.fbe;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.helper.SdkInitUtil;
import com.vivo.ic.VLog;

import account.fbe.FbeConfig;

/**
 * 解锁初始化
 */
public class FBEUserUnlockedReceiver extends BroadcastReceiver {
    private static final String TAG = "FbeUserUnlockedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive() FbeUserUnlockedReceiver");
        try {
            // The FBE lock flag is cleared before the SDK init runs, so initialization already
            // sees the unlocked state.
            if (context.getApplicationContext() instanceof Application) {
                FbeConfig.getInstance().enabled = false;
                SdkInitUtil.tryInitCommonNoFbeSupportSdk((Application) context.getApplicationContext(), 1);
            }
            // Runs even when the application context is not an Application, but is skipped if the
            // init above throws; any exception from here is caught and logged.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            VLog.e(TAG, "onReceive()", e);
        }
    }
}
