/*
 * Device and package queries for the SDK, all reading through the Context held by
 * CloudCoreSdk.getInstance(), which must already have one. They cover per-module auto-sync flags
 * in Settings.Global, the product name from system properties read by reflection, and the cloud
 * package's meta-data level and version. A device-policy check is also included. Methods are
 * static and keep no state. When a lookup fails they return a fallback such as defaultStatus, 0,
 * -1, "0" or the caller's default instead of throwing.
 */
package com.evmerel.cloud.coresdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmerel.cloud.coresdk.CloudCoreSdk;

import java.lang.reflect.Method;

public class SystemUtil {

    public static final String PRODUCT_SERIES_IQOO = "iqoo";

    private static final String TAG = "SystemUtil";

    private static final String PROP_VIVO_IN_NAME = "ro.vivo.internet.name";

    private static final String PROP_VIVO_NAME = "ro.vivo.market.name";

    private static final String PRODUCT_SERIES_VIVO = "vivo";

    /**
     * The package whose meta-data getSupportCloudCoreSdkMeta reads; getCloudPackageName also
     * returns it.
     */
    private static final String BBK_CLOUD_PKG_NAME = "com.evmerel.cloud";

    private static final String BBK_CLOUD_CORE_SDK_SUPPORT = "cloud_core_sdk_support";

    // 云备份服务开关
    private static final String BBK_SWITCH_STATE = "com.evmerel.cloud.spkey.backup_restore_service_switch_state";

    public static int getModuleAutoStatus(int module, int defaultStatus) {
        final ContentResolver contentResolver = CloudCoreSdk.getInstance().getContext().getContentResolver();
        // Module codes in one branch read the same key, so 35 returns what 3 returns. Modules 6,
        // 39 and 40 share one key across two branches. A key that is not set yields defaultStatus,
        // and unknown modules are logged and also get defaultStatus.
        if (module == 3 || module == 35 || module == 36 || module == 37) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.BOOK_MARK_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 12 || module == 33) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.CALENDAR_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 1) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.CONTACT_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 8) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.NOTE_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 2) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.SMS_AUTO_BACKUP_STATE", defaultStatus);
        } else if (module == 6) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.BLACK_LIST_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 39 || module == 40) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.BLACK_LIST_AUTO_SYNC_STATE", defaultStatus);
        } else if (module == 31) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.SDK_SYNC_WLAN_SWITCH_OPEN", defaultStatus);
        } else if (module == 30) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.SDK_SYNC_BLUETOOTH_SWITCH_OPEN", defaultStatus);
        } else if (module == 38) {
            return Settings.Global.getInt(contentResolver, "com.evmerel.cloud.spkey.SDK_SYNC_RECORD_SWITCH_OPEN", defaultStatus);
        } else {
            CLog.w(TAG, "unSupport module: " + module);
            return defaultStatus;
        }
    }


    /**
     * <p> 获取产品名称，名称中不含系列名时加上 "vivo " 前缀，取不到名称时返回 Build.MODEL
     *
     * @return String
     */
    public static String getProductName() {
        // Falls back to the second property when the first is empty, is "null" or "NULL" after
        // trimming, or is the "unknown" default.
        String productName = getSystemProperties(PROP_VIVO_IN_NAME, "unknown");
        if (SystemUtil.isNullOrEmpty(productName) || "unknown".equals(productName)) {
            productName = getSystemProperties(PROP_VIVO_NAME, "unknown");
        }

        // productName cannot be null here because getSystemProperties returns either a non-empty
        // value or def. Build.MODEL is returned only when the text is "null" in either case. When
        // both properties are unset the result is the prefix plus "unknown". The series check runs
        // on the lowercase copy, while the returned name keeps its original case.
        String productNameLowerCase = productName.toLowerCase();
        if (SystemUtil.isNullOrEmpty(productNameLowerCase)) {
            return Build.MODEL;
        } else if (!productNameLowerCase.contains(PRODUCT_SERIES_VIVO) && !productNameLowerCase.contains(PRODUCT_SERIES_IQOO)) {
            return "vivo " + productName;
        }

        return productName;
    }

    public static String getCloudPackageName() {
        return BBK_CLOUD_PKG_NAME;
    }

    /**
     * Returns the int meta-data value under the support key, or 0 when the package is not
     * installed, has no meta-data or lacks the key. isSupportCloudCoreSdk treats 2 or higher as
     * supported.
     */
    public static int getSupportCloudCoreSdkMeta() {
        final PackageManager packageManager = CloudCoreSdk.getInstance().getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(BBK_CLOUD_PKG_NAME, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e(TAG, "supportCloudCoreSdk exception, ", e);
        }
        if (applicationInfo == null) {
            return 0;
        }

        if (applicationInfo.metaData == null) {
            return 0;
        }

        if (applicationInfo.metaData.containsKey(BBK_CLOUD_CORE_SDK_SUPPORT)) {
            int result = applicationInfo.metaData.getInt(BBK_CLOUD_CORE_SDK_SUPPORT);
            CLog.d(TAG, "supportCloudCoreSdk : " + result);
            return result;
        }

        return 0;
    }

    /**
     * 获取系统属性
     *
     * @param key 属性对应的key
     * @param def 属性不存在返回def的值
     * @return 属性对应的value
     */
    public static String getSystemProperties(String key, String def) {
        String ret = def;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Any Throwable, whether a missing class, missing method or access
            // failure, leaves ret at def.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The receiver is null because get is static. The one-argument overload is used, and
            // the default is applied below for a null or empty result.
            ret = (String) get.invoke(null, key);

            if (ret == null || ret.length() == 0) {
                ret = def;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -1 when there is no package manager or the package is not installed.
     */
    public static int getVersionCode(String packageName) {
        final PackageManager packageManager = CloudCoreSdk.getInstance().getContext().getPackageManager();
        if (packageManager != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns "0" when the lookup fails, but can return null when the package declares no
     * versionName.
     */
    public static String getVersionName(String packageName) {
        final PackageManager packageManager = CloudCoreSdk.getInstance().getContext().getPackageManager();
        if (packageManager != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * True for null, "" and any string that trims to "null" or "NULL". So " null " counts, while
     * "Null" does not.
     */
    public static boolean isNullOrEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return str.trim().equals("null") || str.trim().equals("NULL");
    }

    /**
     * Meta-data levels 0, which includes a missing package or key, and 1 give false.
     */
    public static boolean isSupportCloudCoreSdk() {
        return getSupportCloudCoreSdkMeta() >= 2;
    }

    /**
     * The policy check runs first, and when it reports a customized device the module-support
     * query is skipped.
     */
    public static boolean isSyncSwitchDisabled(int module) {
        return isCustomizedDevice() || !CloudCoreSdk.getInstance().isSupportCloudCoreSdk(module);
    }

    private static boolean isCustomizedDevice() {
        final Context context = CloudCoreSdk.getInstance().getContext();
        // checkPolicy runs before each read of isCommonRights, and a device without common rights
        // counts as customized.
        DevicePolicy.getInstance().checkPolicy(context);
        return !DevicePolicy.getInstance().isCommonRights();
    }

    private static boolean isCloudSwitchStatus() {
        final ContentResolver contentResolver = CloudCoreSdk.getInstance().getContext().getContentResolver();
        // 功能总开关
        return Settings.Global.getInt(contentResolver, BBK_SWITCH_STATE, 1) == 1;
    }
}
