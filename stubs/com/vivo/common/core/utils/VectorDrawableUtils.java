// Stand-in for the vendor widget core's vector drawable helper (com.vivo.common.core.utils.VectorDrawableUtils).
package com.vivo.common.core.utils;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class VectorDrawableUtils {

    private VectorDrawableUtils() {
    }

    /** Loads the vector drawable of the resource. */
    public static VectorDrawableCompat getVectorDrawable(Context context, int type, int resId) {
        return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
    }

    /** Loads the animated vector drawable of the resource. */
    public static AnimatedVectorDrawableCompat getAnimatedVectorDrawable(Context context, int type, int resId) {
        return AnimatedVectorDrawableCompat.create(context, resId);
    }
}
