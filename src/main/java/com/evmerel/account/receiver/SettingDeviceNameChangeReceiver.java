/*
 * Calls ModuleInit.syncDeviceName when the settings device-name-changed action arrives; a null
 * context or intent and any other action are ignored.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.module.ModuleInit;
import com.vivo.ic.VLog;

/**
 * 设置中心修改设备名广播接收
 */
public class SettingDeviceNameChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i("SettingDeviceNameChangeReceiver", "onReceive");
        if (context == null || intent == null) {
            return;
        }
        if ("com.vivo.settings.action.DEVICE_NAME_CHANGED".equals(intent.getAction())) {
            VLog.i("SettingDeviceNameChangeReceiver", "action :com.vivo.settings.action.DEVICE_NAME_CHANGED");
            // Passes the receiving context to the sync; nothing else is read from the intent.
            ModuleInit.syncDeviceName(context);
        }
    }

}
