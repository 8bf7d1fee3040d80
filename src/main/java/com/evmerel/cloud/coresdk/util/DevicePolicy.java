package com.evmerel.cloud.coresdk.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

/**
 * Whether the device is an ordinary one or one customised for an organisation (it has a device
 * owner); cloud sync switches are not offered on customised devices.
 */
public final class DevicePolicy {

    private static volatile DevicePolicy instance;

    private volatile boolean commonRights = true;

    private DevicePolicy() {
    }

    /** The single policy object of this process. */
    public static DevicePolicy getInstance() {
        if (instance == null) {
            synchronized (DevicePolicy.class) {
                if (instance == null) {
                    instance = new DevicePolicy();
                }
            }
        }
        return instance;
    }

    /** Reads the device's policy again: a device owner makes it a customised device. */
    public void checkPolicy(Context context) {
        boolean hasOwner = false;
        try {
            DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            hasOwner = manager != null && manager.isDeviceOwnerApp(context.getPackageName());
        } catch (Exception e) {
            CLog.e("DevicePolicy", "checkPolicy", e);
        }
        commonRights = !hasOwner;
    }

    /** Whether the device has the ordinary rights (no organisation policy). */
    public boolean isCommonRights() {
        return commonRights;
    }
}
