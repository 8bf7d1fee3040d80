package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Stand-in for the widget library's display helpers. */
public final class VDisplayUtils {
    private VDisplayUtils() {
    }

    /** Whether the default locale is right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the context's layout is right to left. */
    public static boolean isRtl(Context context) {
        if (context == null) {
            return isRtl();
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the context is in portrait. */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Returns the docked side of split screen; -1, not docked. */
    public static int getCurrentDockedSide(Context context) {
        return -1;
    }
}
