package com.evmerel.account.base.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device name the user sees in the system settings, and the device model.
 */
public final class DeviceSettingsHelper {

    /** The settings key holding the user-defined device name. */
    private static final String KEY_DEVICE_NAME = "vivo_user_define_device_name";

    private DeviceSettingsHelper() {
    }

    /** The device's model name. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The device name set in the settings, null when none is set. */
    public static String getDeviceName(Context context) {
        return Settings.Global.getString(context.getContentResolver(), KEY_DEVICE_NAME);
    }

    /** Whether the system keeps a user-defined device name (the setting holds a value). */
    public static boolean isDeviceNameSettingAvailable(Context context) {
        return !TextUtils.isEmpty(getDeviceName(context));
    }
}
