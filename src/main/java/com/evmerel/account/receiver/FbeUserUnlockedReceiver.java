/*
 * When its broadcast arrives, runs app setup: it loads a preferences file, sends a report,
 * initializes the account utilities, a singleton helper and the warning SDK, then unregisters
 * itself.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.report.ReportManager;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.SingletonHelper;
import com.evmerel.account.utils.SpUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.warnsdk.manager.WarnSdk;

public class FbeUserUnlockedReceiver extends BroadcastReceiver {
    private static final String TAG = "FbeUserUnlockedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive FbeUserUnlockedReceiver");
        // A Throwable from any step skips the remaining steps and is only logged, so unregistering
        // still happens.
        try {
            SpUtils.loadSp(BaseLib.getContext(), "sp_allow_use_network");
            ReportManager.report();

            AccountUtils.init();
            SingletonHelper.getInstance().init();
            WarnSdk.getInstance().init(BaseLib.getContext());
        } catch (Throwable e) {
            VLog.e(TAG, "sysaccount app read sp error !!!");
        }
        // Removing this instance stops later broadcasts from running setup again.
        context.unregisterReceiver(this);
    }
}
