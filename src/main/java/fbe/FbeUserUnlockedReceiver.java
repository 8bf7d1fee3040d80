/*
 * Handles a single broadcast: it switches off FbeConfig's enabled flag, initializes the SDKs that
 * need no FBE support with the application, then unregisters itself.
 */
package fbe;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.helper.SdkInitUtil;
import com.vivo.ic.VLog;

import account.fbe.FbeConfig;

public final class FbeUserUnlockedReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        VLog.i("FbeUserUnlockedReceiver", "onReceive() FbeUserUnlockedReceiver");
        try {
            // If the application context is not an Application, the flag change and SDK init are
            // skipped, but the receiver still unregisters.
            if (context.getApplicationContext() instanceof Application) {
                FbeConfig.getInstance().enabled = false;
                SdkInitUtil.tryInitCommonNoFbeSupportSdk((Application) context.getApplicationContext(), 1);
            }
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // Any failure, including unregistering a receiver not registered on this context, is
            // logged rather than thrown.
            VLog.e("FbeUserUnlockedReceiver", "onReceive()", e);
        }
    }
}
