/*
 * Receives the start-bind broadcast and, if IxreTroManager has not yet passed its permission
 * check, marks it as waiting and reruns init with the stored encrypted string. Other actions are
 * only logged, and once permission has passed the broadcast changes nothing.
 */
package com.vivo.health.ixreTroSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.login.helper.LoginUtils;

public final class BindReceiver extends BroadcastReceiver {
    public final IxreTroManager manager;

    public BindReceiver(IxreTroManager manager) {
        this.manager = manager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        LoginUtils.logRpcInfo("IxreTroManager onReceive intent: " + intent.getAction());
        if (TextUtils.equals(intent.getAction(), "com.health.device.startBind")) {
            IxreTroManager ixreTroManager = this.manager;
            LoginUtils.logRpcInfo("IxreTroManager onReceive permissionPass: " + ixreTroManager.permissionPassed);
            if (!ixreTroManager.permissionPassed) {
                ixreTroManager.waitingForPermission = true;
                ixreTroManager.init(context, ixreTroManager.encryStr);
            }
        }
    }
}
