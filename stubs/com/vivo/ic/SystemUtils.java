// Stand-in for the vendor common library's system helper (com.vivo.ic.SystemUtils): reads system properties
// and device facts through the framework.
package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** Returns the system property of the given key, or the default when it is unset. */
    public static String getSystemProperties(String key, String def) {
        String value = SystemProperties.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** Returns the product model name of the device. */
    public static String getProductName() {
        return getSystemProperties("ro.vivo.product.model", Build.MODEL);
    }

    /** Returns the id of the device's flash storage; the framework offers none, so it is empty. */
    public static String getUfsid() {
        return getSystemProperties("ro.vivo.ufsid", "");
    }

    /** Returns the IMEI of the device, or an empty string when it can't be read. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Tells whether the device runs the vendor's ROM. */
    public static boolean isVivoPhone() {
        return !TextUtils.isEmpty(getSystemProperties("ro.vivo.os.version", ""));
    }
}
