package com.torviria.core.utils;

import android.view.View;

/** Stand-in for the widget library's night mode helper. */
public final class VNightModeUtils {
    private VNightModeUtils() {
    }

    /** Sets the vendor night mode of the view where the ROM has it. */
    public static void setNightMode(View view, int mode) {
        VReflectionUtils.setNightMode(view, mode);
    }
}
