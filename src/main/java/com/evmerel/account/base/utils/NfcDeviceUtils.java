/*
 * Holds NFC capability values as Kotlin lazies: ese and low-power support as Boolean, and
 * nfcStatus as a String. Each one is computed on its first getValue. Class initialization reads
 * all three to log them.
 */
package com.evmerel.account.base.utils;

import app.switchui.CommonUtils;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class NfcDeviceUtils {

    public static final Lazy nfcStatus = LazyKt.lazy(new PopupDismissListener());
    public static final boolean nfcAvailable;
    public static final Lazy eseSupported = LazyKt.lazy(new ToggleAccessibilityDelegate(0));

    public static boolean isEseSupported() {
        return ((Boolean) eseSupported.getValue()).booleanValue();
    }

    public static final Lazy lowPowerSupported = LazyKt.lazy(new ToggleCheckListener());

    static {
        CommonUtils.logByMode("NfcDeviceUtils", "supportEse: " + NfcDeviceUtils.isEseSupported() + ", supportLow: " + ((Boolean) lowPowerSupported.getValue()).booleanValue() + ", nfcStatus: " + (String) nfcStatus.getValue());
        // nfcAvailable is true when either ese or low-power support is reported. It is fixed once
        // the class loads.
        nfcAvailable = NfcDeviceUtils.isEseSupported() || ((Boolean) lowPowerSupported.getValue()).booleanValue();
        if (!NfcDeviceUtils.isEseSupported()) {
            ((Boolean) lowPowerSupported.getValue()).booleanValue();
        }
        NfcDeviceUtils.isEseSupported();
        NfcDeviceUtils.isEseSupported();
        NfcDeviceUtils.isEseSupported();
    }
}
