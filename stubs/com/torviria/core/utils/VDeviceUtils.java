package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemProperties;

/** Stand-in for the widget library's device helpers: reads the device type from the system. */
public final class VDeviceUtils {
    private VDeviceUtils() {
    }

    private static String deviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }

    /** Whether the device is a tablet. */
    public static boolean isPad() {
        if ("tablet".equals(deviceType())) {
            return true;
        }
        Configuration config = Resources.getSystem().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether the device is a foldable. */
    public static boolean isFold() {
        return "foldable".equals(deviceType());
    }

    /** Whether the device is a flip phone. */
    public static boolean isFlip() {
        return "flip".equals(deviceType());
    }

    /** Whether the device is a flip foldable. */
    public static boolean isFlipFold(Context context) {
        return isFlip();
    }

    /** Whether the device is one of the vendor's phones. */
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the device's screen lacks RAM-backed refresh (none here). */
    public static boolean isRamLessScreen() {
        return false;
    }

    /** Whether the widgets run in their overseas flavour. */
    public static boolean isAarOverSeas() {
        return VRomVersionUtils.isAarOverSeas();
    }

    /** Whether the overseas flavour applies for the given ROM version (ROM 13 or later). */
    public static boolean isAarOverSeasMergeRom(float romVersion) {
        return isAarOverSeas() && romVersion >= 13.0f;
    }

    /** Returns the screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Returns the screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
