package com.torviria.core.utils;

import android.content.Context;

/** Stand-in for the widget library's status bar helpers. */
public final class VStatusBarUtils {
    private VStatusBarUtils() {
    }

    /** Returns the status bar height from the framework dimension. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
