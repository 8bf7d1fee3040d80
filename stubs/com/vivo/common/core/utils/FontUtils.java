// Stand-in for the vendor widget core's font helper (com.vivo.common.core.utils.FontUtils).
package com.vivo.common.core.utils;

import android.graphics.Typeface;

public final class FontUtils {

    private FontUtils() {
    }

    /** Returns the default font at the weight of the vendor scale. */
    public static Typeface getTypeface(int weight, boolean followSystem) {
        return TypefaceUtils.getTypeface(weight, followSystem);
    }
}
