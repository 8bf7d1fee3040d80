// Stand-in for the vendor common library's IMEI helper (com.vivo.ic.imei.ImeiUtil).
package com.vivo.ic.imei;

import android.content.Context;

import com.vivo.ic.SystemUtils;

public final class ImeiUtil {

    private ImeiUtil() {
    }

    /** Returns the device IMEI, or an empty string when it can't be read. */
    public static String getImei(Context context) {
        return SystemUtils.getImei(context);
    }
}
