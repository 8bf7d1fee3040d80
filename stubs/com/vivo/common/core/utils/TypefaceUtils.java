// Stand-in for the vendor widget core's typeface helper (com.vivo.common.core.utils.TypefaceUtils): the default
// font at the given weight (the vendor scale: 55 is regular-plus, 65 medium, 70 semi-bold).
package com.vivo.common.core.utils;

import android.graphics.Typeface;

public final class TypefaceUtils {

    private TypefaceUtils() {
    }

    /** Returns the default font at the weight of the vendor scale (weight x 10, capped to 1..1000). */
    public static Typeface getTypeface(int weight, boolean followSystem) {
        return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight * 10)), false);
    }
}
