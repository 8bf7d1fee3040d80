package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Stand-in for the widget library's font size limits: caps text scaling at the given font level. */
public final class VFontSizeLimitUtils {
    private static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.6f, 1.88f};

    private VFontSizeLimitUtils() {
    }

    /** Returns the current font level (1-7) from the font scale. */
    public static int getCurFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = 1;
        for (int i = 1; i < LEVEL_SCALES.length; i++) {
            if (scale >= LEVEL_SCALES[i] - 0.001f) {
                level = i;
            }
        }
        return Math.max(1, Math.min(7, level));
    }

    /** Whether the current font level is above the limit. */
    public static boolean isMaxDisplay(Context context, int limitLevel) {
        return getCurFontLevel(context) > limitLevel;
    }

    /** Returns the size with the font scaling capped at the limit level. */
    public static float getFontSizeIfNeeded(Context context, float size, int limitLevel) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = Math.max(1, Math.min(7, limitLevel));
        float cap = LEVEL_SCALES[level];
        return scale > cap ? size / scale * cap : size;
    }

    /** Caps the text size of a text view at the limit level. */
    public static void resetFontsizeIfneeded(Context context, TextView view, int limitLevel) {
        if (context == null || view == null) {
            return;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeIfNeeded(context, view.getTextSize(), limitLevel));
    }

    /** Returns the size in pixels capped at the limit level. */
    public static float resetFontsizeIfneeded(Context context, float sizePx, int limitLevel) {
        return getFontSizeIfNeeded(context, sizePx, limitLevel);
    }
}
