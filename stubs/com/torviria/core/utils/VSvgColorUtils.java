package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the widget library's vector colour helpers. The framework gives no access to the
 * named paths of a vector drawable, so a colour map is applied as a tint of the whole drawable
 * when it holds one colour, and left alone otherwise.
 */
public final class VSvgColorUtils {
    private VSvgColorUtils() {
    }

    private static Drawable tintWithSingleColor(Drawable drawable, Map<String, ?> colors) {
        if (drawable == null || colors == null || colors.isEmpty()) {
            return drawable;
        }
        Integer color = null;
        for (Object v : colors.values()) {
            Integer c = v instanceof Pair ? (Integer) ((Pair<?, ?>) v).first : (Integer) v;
            if (color != null && !color.equals(c)) {
                return drawable;
            }
            color = c;
        }
        Drawable d = drawable.mutate();
        if (color != null) {
            d.setTint(color);
        }
        return d;
    }

    /** Colours the vector drawable's paths by name. */
    public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, HashMap<String, Integer> colors) {
        return tintWithSingleColor(drawable, colors);
    }

    /** Colours the animated vector drawable's paths by name. */
    public static Drawable getAnimVectorDrawableAfterFillColorByPathName(Drawable drawable, HashMap<String, Integer> colors) {
        return tintWithSingleColor(drawable, colors);
    }

    /** Colours the animated vector drawable's targets by name. */
    public static Drawable getAnimVectorDrawableAfterFillColorByTargetName(Drawable drawable, HashMap<String, Pair<Integer, Integer>> colors) {
        return tintWithSingleColor(drawable, colors);
    }

    /** Updates the colours of the animated vector drawable's paths by name. */
    public static void updateAnimVectorDrawableColorByPathName(Drawable drawable, HashMap<String, Integer> colors, int mode) {
        tintWithSingleColor(drawable, colors);
    }

    /** Loads the vector drawable of the resource, null when it is none. */
    public static VectorDrawable getVectorDrawableByStyle(Context context, int styleId, int resId) {
        Drawable drawable = VResUtils.getDrawable(context, resId);
        return drawable instanceof VectorDrawable ? (VectorDrawable) drawable : null;
    }

    /** Loads the animated vector drawable of the resource, null when it is none. */
    public static AnimatedVectorDrawable getAnimVectorDrawableByStyle(Context context, int styleId, int resId) {
        Drawable drawable = VResUtils.getDrawable(context, resId);
        return drawable instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) drawable : null;
    }

    /** Returns a copy of the drawable with the given 0-255 alpha. */
    public static Drawable copyDrawableAndSetAlpha(Drawable drawable, int alpha) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = state != null ? state.newDrawable().mutate() : drawable.mutate();
        copy.setAlpha(alpha);
        return copy;
    }
}
