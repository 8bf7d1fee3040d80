package com.torviria.core.utils;

import android.content.Context;
import android.os.FtBuild;

/** Stand-in for the widget library's ROM version helpers: answers from the vendor build facts (FtBuild). */
public final class VRomVersionUtils {
    private VRomVersionUtils() {
    }

    /** Returns the ROM version (0 on a device without the vendor ROM). */
    public static float getCurrentRomVersion() {
        return FtBuild.getRomVersion();
    }

    /** Returns the ROM version the widgets style themselves for. */
    public static float getMergedRomVersion(Context context) {
        return getCurrentRomVersion();
    }

    /** Returns the OS name of the ROM. */
    public static String getCurrentOsName() {
        return FtBuild.getOsName();
    }

    /** Whether the build is an overseas one. */
    public static boolean isOverSeas() {
        return FtBuild.isOverSeas();
    }

    /** Whether the widgets run in their overseas flavour. */
    public static boolean isAarOverSeas() {
        return isOverSeas();
    }

    /** Whether the given ROM version is below 5.0 of the OS line (ROM 13). */
    public static boolean isRomLessThanOS5_0(float romVersion) {
        return romVersion < 13.0f;
    }

    /** Whether the given ROM version is the OS 4.0 one (ROM 12). */
    public static boolean isOS4_0(float romVersion) {
        return romVersion >= 12.0f && romVersion < 13.0f;
    }

    /** Whether the overseas OS is at least 5.0 (ROM 13). */
    public static boolean isGreaterThanVos5_0(Context context) {
        return isOverSeas() && getMergedRomVersion(context) >= 13.0f;
    }

    /** Whether the overseas OS is at least 6.0 (ROM 15). */
    public static boolean isGreaterThanVos6_0(Context context) {
        return isOverSeas() && getMergedRomVersion(context) >= 15.0f;
    }

    /** Whether the home-market style applies. */
    public static boolean isDomesticStyle(Context context) {
        return !isOverSeas();
    }

    /** Whether the home-market style of ROM 15 or later applies. */
    public static boolean isDomesticStyle15(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 15.0f;
    }

    /** Whether the home-market style of ROM 16 or later applies. */
    public static boolean isDomesticStyle16(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 16.0f;
    }
}
