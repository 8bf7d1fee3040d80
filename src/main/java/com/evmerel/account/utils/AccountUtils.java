package com.evmerel.account.utils;

import android.widget.TextView;

import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Small display helpers of the old screens.
 */
public class AccountUtils {

    /** Whether the system's night mode is in use. */
    public static boolean isNightMode() {
        return FunctionUtils.isNightModeUsed();
    }

    /**
     * Whether the device uses the green button theme. No setting in the tree says so, so the
     * default theme is kept.
     */
    public static boolean isGreenTheme() {
        return false;
    }

    /**
     * Whether the fingerprint dialog shows the newer fingerprint icon. No setting in the
     * tree says so, so the layout's icon is kept.
     */
    public static boolean isNewFingerprintStyle() {
        return false;
    }

    /**
     * Whether the title bar keeps the system's default back icon. No setting in the tree
     * says so, so the screens set their own icon.
     */
    public static boolean useDefaultTitleIcon() {
        return false;
    }

    /** Sets the text's font weight, as the main login screen does for its title. */
    public static void setMaxFontLevel(TextView textView, int level) {
        if (textView != null) {
            FunctionUtils.setTextWeight(textView, level);
        }
    }
}
