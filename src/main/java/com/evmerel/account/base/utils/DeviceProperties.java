/*
 * Reads device build properties through one lazily created instance: the market name, whether
 * input security is closed, and a ROM name built on first request and then cached. getInstance
 * uses double-checked locking on the volatile field, so concurrent first callers share one object.
 */
package com.evmerel.account.base.utils;

import android.os.Build;
import android.text.TextUtils;

import app.switchui.CommonUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

public final class DeviceProperties {

    public static volatile DeviceProperties instance = null;

    public String romName;

    public final String marketName;

    public final boolean inputSecurityClosed;

    public DeviceProperties() {
        float romVersion = FunctionUtils.romVersion;
        String mMarketName = SystemUtils.getSystemProperties("ro.vivo.market.name", "unknown");
        // The property defaults to "unknown", so a missing market name falls back to Build.MODEL.
        if ("unknown".equals(mMarketName)) {
            mMarketName = Build.MODEL;
        }
        marketName = mMarketName;
        // True only when the property is exactly "1"; a missing property reads "0", giving false.
        inputSecurityClosed = "1".equals(SystemUtils.getSystemProperties("ro.bbkaccount.closeInputSecurity", "0"));
    }

    public static DeviceProperties getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized(DeviceProperties.class) {
            if (instance == null) {
                instance = new DeviceProperties();
            }
        }
        return instance;
    }

    /** The device's country code; always "CN" (callers inline it as that constant). */
    public final String getCountry() {
        return "CN";
    }

    public final String getRomVersion() {
        // Computes romName only while it is empty, so later calls return the cached string.
        if (TextUtils.isEmpty(romName)) {
            float romVersion = FunctionUtils.romVersion;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // An OS name "Funtouch" and version "11" give "Funtouch_11".
                StringBuilder builder = new StringBuilder();
                String rom;
                try {
                    rom = (String) Class.forName("android.os.FtBuild").getMethod("getOsName")
                            .invoke(null);
                } catch (Throwable t) {
                    VLog.e("FunctionUtils", "", t);
                    rom = "Funtouch";
                }
                if (rom == null || rom.length() == 0) {
                    rom = "Funtouch";
                }
                CommonUtils.logByMode("FunctionUtils", "rom is:" + rom);
                builder.append(rom).append("_").append(FunctionUtils.getOsVersion());
                romName = builder.toString();
            } else {
                // This property may be null, leaving the cache empty so the next call reads it
                // again.
                romName = SystemUtils.getSystemProperties("ro.vivo.rom.version", null);
            }
        }
        return romName;
    }
}
