package com.evmerel.account.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Device, preference and display helpers of the old login screens, answered by the main version's
 * utilities.
 */
public final class SpUtils {

    private SpUtils() {
    }

    /** Gives the text the default title weight, as the main login screens do. */
    public static void applyTextStyle(TextView textView) {
        FontFamilyUtils.applyDefaultTextStyle(textView);
    }

    /** Sets the view's night mode (0 keeps it out of night-mode recolouring). */
    public static void applyViewMode(View view, int mode) {
        FunctionUtils.setNightMode(mode, view);
    }

    /** Reads a flag of the account preferences; false when unset. */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceUtils.getBoolean(context, key);
    }

    /** Same as {@link #getBoolean(Context, String)}. */
    public static boolean getSpBoolean(Context context, String key) {
        return PreferenceUtils.getBoolean(context, key);
    }

    /** Stores a flag in the account preferences. */
    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, key, value);
    }

    /** Reads the flag once so the preference file is loaded (after the user unlocks the device). */
    public static void loadSp(Context context, String key) {
        PreferenceUtils.getBoolean(context, key);
    }

    /** Whether a switch of the account settings (e.g. "improveuserinfo") is on. */
    public static boolean isSwitchOn(Context context, String key) {
        return AccountPreferencesHelper.getBoolean2(context, key);
    }

    /** Returns the dimension resource in pixels. */
    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    /** Returns the phone number of the SIM, without area code; "" or null when none can be read. */
    public static String getSimPhoneNumber(Context context) {
        return FunctionUtils.getPhoneNumber(context);
    }

    /** Same as {@link #getSimPhoneNumber(Context)}. */
    public static String getLocalPhoneNumber(Context context) {
        return FunctionUtils.getPhoneNumber(context);
    }

    /** Stars the middle of a phone number: "13812345678" becomes "138******78". */
    public static String maskPhoneNumber(String phone) {
        return FunctionUtils.getSecretPhone(phone);
    }

    /** Returns the ROM version, e.g. 11.5. */
    public static float getRomVersion() {
        return FunctionUtils.getRomVersion();
    }

    /** Returns the product series: IQOO, NEX, X, S or VIVO. */
    public static String getVivoSeries() {
        return FunctionUtils.getVivoSeries();
    }

    /** Whether the device is of the IQOO series. */
    public static boolean isIqoo() {
        return "IQOO".equals(FunctionUtils.getVivoSeries());
    }

    /** Same as {@link #isIqoo()}. */
    public static boolean isIqooSeries() {
        return isIqoo();
    }

    /** Whether the system's night mode is in use. */
    public static boolean isNightMode() {
        return FunctionUtils.isNightModeUsed();
    }

    /** Whether enough time has passed since the last click for this one to count. */
    public static boolean isClickAllowed() {
        return FunctionUtils.isNotRapidClick();
    }

    /** Same as {@link #isClickAllowed()}. */
    public static boolean isNotFastClick() {
        return FunctionUtils.isNotRapidClick();
    }

    /** Whether Google sign-in is offered: the Google sign-in SDK is not part of this build, so no. */
    public static boolean isGoogleLoginSupported(Context context) {
        return false;
    }
}
