/*
 * Reads the NFC card total from a global system setting on a worker thread and returns it to the
 * page as text under the task's callback id.
 */
package com.evmerel.account.feature.home.web;

import android.provider.Settings;

import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

public final class NfcCardCountTask extends SafeRunnable {
    public final NfcCardCountCallBack callBack;
    public final String callbackId;

    public NfcCardCountTask(NfcCardCountCallBack callBack, String callbackId) {
        this.callBack = callBack;
        this.callbackId = callbackId;
    }

    @Override
    public final void safeRun() {
        try {
            // A missing setting yields 0, so only a thrown exception produces a null reply.
            int i = Settings.Global.getInt(callBack.activity.getContentResolver(), "com_vivo_wallet_total_card", 0);
            callBack.activity.sendResultToWeb(callbackId, String.valueOf(i));
        } catch (Exception e) {
            VLog.e("PropertyPayActivity", "getNFCTotalCard error " + e.getMessage());
            callBack.activity.sendResultToWeb(callbackId, null);
        }
    }
}
