/*
 * Reads device identity from system properties and the global settings store, and checks whether
 * the system settings app offers a device-name screen. All three methods are static and keep no
 * state.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

public final class VivoSettingsHelper {
    private static final String TAG = "VivoSettingsHelper";


    public static String getDeviceModel() {
        // Every property falls back to the sentinel "unknow", which the branches below compare
        // against.
        String brand = SystemUtils.getSystemProperties("ro.product.manufacturer", "unknow");
        String model = SystemUtils.getSystemProperties("ro.vivo.product.release.model", "unknow");
        String name = SystemUtils.getSystemProperties("ro.vivo.product.release.name", "unknow");
        String productModel = SystemUtils.getSystemProperties("ro.product.model", "unknow");
        String productModel2 = SystemUtils.getSystemProperties("ro.vivo.product.net.model", "unknow");
        String marketName = SystemUtils.getSystemProperties("ro.vivo.market.name", "unknow");

        String log = "initRes brand:" + brand +
                " model:" + model +
                " name:" + name +
                " Build.MODEL:" + Build.MODEL +
                " ro.product.model:" + productModel +
                " ro.vivo.product.net.model:" + productModel2 +
                " ro.vivo.market.name: " + marketName;
        VLog.i(TAG, log);

        // In the China region the first known value wins: market name, then net model, then brand
        // and model joined by a space; e.g. market name unknown and net model "X1" gives "X1".
        // Outside it, only the "BD" customization returns brand plus name, even if either is the
        // sentinel. Every other case, including China with all values unknown, returns an empty
        // string.
        if (FunctionUtils.isChinaRegion()) {
            if (!"unknow".equals(marketName)) {
                return marketName;
            } else if (!"unknow".equals(productModel2)) {
                return productModel2;
            } else if (!"unknow".equals(brand) && !"unknow".equals(model)) {
                return brand + " " + model;
            }
        } else if ("BD".equals(SystemUtils.getSystemProperties("ro.product.customize.bbk", "N"))) {
            return brand + " " + name;
        }
        return "";
    }

    public static String getDeviceName(Context context) {
        String deviceName = "";
        try {
            // Settings.Global.getString returns null when the key is unset, so callers can get
            // null here; only an exception leaves the empty default.
            deviceName = Settings.Global.getString(context.getContentResolver(), "vivo_user_define_device_name");
        } catch (Exception e) {
            VLog.e(TAG, "getDeviceName", e);
        }
        return deviceName;
    }

    public static boolean isDeviceNameSettingAvailable(Context context) {
        Intent intent = new Intent("com.vivo.settings.action.DEVICE_NAME_MODIFY");
        intent.setPackage("com.android.settings");
        // True when an activity in the settings package answers this action with the default
        // category.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
