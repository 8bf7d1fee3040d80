package com.torviria.widget.timepicker.utils;

import android.content.Context;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/** Stand-in for the display helpers of the widget library's pickers. */
public final class PickerDisplayUtils {
    private PickerDisplayUtils() {
    }

    /** Converts dp to pixels. */
    public static int dp2px(Context context, int dp) {
        return VPixelUtils.dp2Px(context, dp);
    }

    /** Returns the ROM version the pickers style themselves for. */
    public static float getRomVersion(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context);
    }
}
