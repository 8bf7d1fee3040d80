package com.torviria.core.utils;

import android.graphics.Color;

/** Stand-in for the widget library's colour helpers. */
public final class VColorUtils {
    private VColorUtils() {
    }

    /** Returns the grey level (0-255) of the colour: its luma. */
    public static float getColorGray(int color) {
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f;
    }
}
