/*
 * Shared helpers for the time picker: a tab-state listener contract where only selection changes
 * must be implemented, an effective ROM-version check, and a font-size reset gated on that check.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

public final class TimePickerUtils {

    public interface TabStateListener {
        default void onVisibilityChanged(boolean visible) {
        }

        void onSelectionChanged(boolean selected);

        default void onColorChanged(int color) {
        }
    }

    // Non-vivo devices report Float.MAX_VALUE; domestic ROMs at or below 13 count as 13.
    public static float getEffectiveRomVersion(Context context) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        float romVersion = mergedRomVersion;
        // E.g. a domestic vivo phone reporting 12.5 yields 13, while an overseas one keeps 12.5.
        if (!VReflectionUtils.isOverSeas() && mergedRomVersion <= 13.0f) {
            romVersion = 13.0f;
        }
        if (!VDeviceUtils.isVivoPhone()) {
            return Float.MAX_VALUE;
        }
        return romVersion;
    }

    public static void resetFontSizeIfNeeded(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        // Always passes on non-vivo devices, since they report Float.MAX_VALUE; vivo devices need
        // an effective version of 14 or more.
        if (getEffectiveRomVersion(context) >= 14.0f) {
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, 5);
        }
    }
}
