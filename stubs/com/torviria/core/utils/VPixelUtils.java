package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Stand-in for the widget library's pixel helpers: dp and sp conversions on the display metrics. */
public final class VPixelUtils {
    private VPixelUtils() {
    }

    /** Converts dp to pixels with the system display metrics. */
    public static int dp2Px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /** Converts dp to pixels with the given context's display metrics. */
    public static int dp2Px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    /** Converts sp to pixels. */
    public static int sp2px(Context context, float sp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics()));
    }

    /** Converts pixels to sp. */
    public static float px2sp(Context context, float px) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return px / res.getDisplayMetrics().scaledDensity;
    }
}
