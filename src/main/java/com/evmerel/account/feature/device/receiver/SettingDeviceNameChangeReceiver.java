/*
 * Handles the broadcast for a device name change: while an account is logged in, it marks the
 * device name as user-chosen, turns off auto naming for the user, and asks for the name to be
 * uploaded when needed. A null context or intent, or a logged-out account, ends it with only
 * logging.
 */
package com.evmerel.account.feature.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.vivo.ic.VLog;

public class SettingDeviceNameChangeReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        VLog.i("SettingDeviceNameChangeReceiver", "onReceive");
        if (context == null || intent == null) {
            return;
        }
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.i("SettingDeviceNameChangeReceiver", "account is not login!!!");
        } else if ("com.vivo.settings.action.DEVICE_NAME_CHANGED".equals(intent.getAction())) {
            VLog.i("SettingDeviceNameChangeReceiver", "action :com.vivo.settings.action.DEVICE_NAME_CHANGED");
            AccountPreferencesHelper.putBoolean(context, "key_user_naming_change_device_name", true);
            AccountPreferencesHelper.putUserBoolean("key_auto_naming_change_device_name", false);
            UploadDeviceNameTask.uploadDeviceNameIfNeed(context);
        }
    }
}
