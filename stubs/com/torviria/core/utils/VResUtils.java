package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.Locale;

/** Stand-in for the widget library's resource helpers: reads the app's resources, 0 or null where there is none. */
public final class VResUtils {
    private VResUtils() {
    }

    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /** Whether the id can name a resource (non-zero and not -1). */
    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1;
    }

    /** Returns the dimension in pixels, 0 for no resource. */
    public static int getDimensionPixelSize(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        try {
            return res(context).getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /** Returns the dimension without the display scaling (its value in its own unit). */
    public static float getDimensionNoMetrics(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        TypedValue value = new TypedValue();
        try {
            res(context).getValue(resId, value, true);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        return TypedValue.complexToFloat(value.data);
    }

    /** Returns the colour, 0 for no resource. */
    public static int getColor(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        try {
            return res(context).getColor(resId, context != null ? context.getTheme() : null);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /** Returns the colour state list, null for no resource. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return null;
        }
        try {
            return res(context).getColorStateList(resId, context != null ? context.getTheme() : null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Returns the drawable, null for no resource. */
    public static Drawable getDrawable(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return null;
        }
        try {
            return res(context).getDrawable(resId, context != null ? context.getTheme() : null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Returns the string, "" for no resource. */
    public static String getString(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return "";
        }
        return res(context).getString(resId);
    }

    /** Returns the formatted string. */
    public static String getString(Context context, int resId, Object... args) {
        if (!isAvailableResId(resId)) {
            return "";
        }
        return res(context).getString(resId, args);
    }

    /** Returns the integer, 0 for no resource. */
    public static int getInteger(Context context, int resId) {
        if (!isAvailableResId(resId)) {
            return 0;
        }
        return res(context).getInteger(resId);
    }

    /** Looks a resource up by name, type and package; 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return res(context).getIdentifier(name, type, pkg);
    }

    /** Converts dp to pixels. */
    public static int dp2Px(int dp) {
        return VPixelUtils.dp2Px(dp);
    }

    /** Converts dp to pixels. */
    public static int dp2Px(Context context, float dp) {
        return VPixelUtils.dp2Px(context, dp);
    }

    /** Converts pixels to dp. */
    public static int px2Dp(Context context, int px) {
        return Math.round(px / res(context).getDisplayMetrics().density);
    }

    /** Returns the colour with its alpha replaced by the given 0-255 value. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Whether the context's language is Burmese. */
    public static boolean isLanguageBurmese(Context context) {
        Locale locale = res(context).getConfiguration().getLocales().get(0);
        return locale != null && "my".equals(locale.getLanguage());
    }
}
