package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Stand-in for the widget library's theme colour helpers. There is no system colour scheme here,
 * so system colours are unset and the widgets take their own default colours; dynamic colours
 * come from fixed tonal palettes.
 */
public final class VThemeIconUtils {
    /** Palette of the primary colour. */
    public static final int MY_PRIMARY = 1;
    /** Neutral palette. */
    public static final int MY_NEUTRAL = 4;
    /** Neutral variant palette. */
    public static final int MY_NEUTRAL_VARIANT = 5;
    /** Tones of a palette, named by their lightness. */
    public static final int MY_INDEX_10 = 10;
    public static final int MY_INDEX_20 = 20;
    public static final int MY_INDEX_30 = 30;
    public static final int MY_INDEX_40 = 40;
    public static final int MY_INDEX_50 = 50;
    public static final int MY_INDEX_60 = 60;
    public static final int MY_INDEX_70 = 70;
    public static final int MY_INDEX_80 = 80;
    public static final int MY_INDEX_90 = 90;
    public static final int MY_INDEX_95 = 95;
    public static final int MY_INDEX_99 = 99;
    public static final int MY_INDEX_100 = 100;

    /** Whether a theme main colour has been found. */
    public static boolean themeMainColorSet = false;

    private static boolean followSystemColor = false;
    private static boolean followSystemFillet = false;

    /** Receiver of the colour scheme that a widget should use. */
    public interface ISystemColorRom14 {
        /** Applies the dynamic colours in day mode. */
        default void setMyDynamicColor() {
        }

        /** Applies the dynamic colours in night mode. */
        default void setMyDynamicColorNightMode() {
        }

        /** Applies the system colours in day mode. */
        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        /** Applies the system colours in night mode. */
        default void setSystemColorNightModeRom14(int[] colors) {
        }

        /** Applies the colours of an older ROM. */
        default void setSystemColorRom13AndLess(float romVersion) {
        }

        /** Applies the widget's own default colours. */
        default void setViewDefaultColor() {
        }
    }

    private VThemeIconUtils() {
    }

    /** Sets whether widgets follow the system colour. */
    public static void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /** Whether widgets follow the system colour. */
    public static boolean getFollowSystemColor() {
        return followSystemColor;
    }

    /** Sets whether widgets follow the system corner radius. */
    public static void setFollowSystemFillet(boolean follow) {
        followSystemFillet = follow;
    }

    /** Whether widgets follow the system corner radius. */
    public static boolean getFollowSystemFillet() {
        return followSystemFillet;
    }

    /** Returns the system colour mode; 0, no system colour scheme. */
    public static int getSystemColorMode() {
        return 0;
    }

    /** Whether a system colour scheme is on. */
    public static boolean isSystemColorModeEnable() {
        return getSystemColorMode() > 0;
    }

    /** Returns the system colours; none here. */
    public static int[] getSystemColorList() {
        return null;
    }

    /** Whether the colour list holds system colours. */
    public static boolean isSystemColorValid(int[] colors) {
        return colors != null && colors.length > 0 && colors[0] != 0;
    }

    /** Whether the system colours are the black scheme. */
    public static boolean isBlackSystemColor(int[] colors) {
        return colors != null && colors.length > 0 && colors[0] == Color.BLACK;
    }

    /** Returns the system primary colour; 0 when there is none. */
    public static int getSystemPrimaryColor() {
        return 0;
    }

    /** Returns the system corner level; 0 (the default corners) here. */
    public static int getSystemFilletLevel() {
        return 0;
    }

    /** Returns the resource of the corner radius for the given system level. */
    public static int getSystemFilletRadiusResIdByLevel(int level0, int level1, int level2, int level3) {
        switch (getSystemFilletLevel()) {
            case 1:
                return level1;
            case 2:
                return level2;
            case 3:
                return level3;
            default:
                return level0;
        }
    }

    /** Returns the corner radius in pixels for the given style: its dp value scaled to the screen. */
    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        return getFilletByStyle(context, style, followSystem, 3);
    }

    /** Returns the corner radius in pixels for the given style, up to the given level. */
    public static int getFilletByStyle(Context context, int style, boolean followSystem, int maxLevel) {
        int dp = style >= 100 ? 12 : Math.max(style, 0);
        return VPixelUtils.dp2Px(context, dp);
    }

    /** Whether the context runs in night mode. */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the dynamic colours apply: only with a system colour scheme. */
    public static boolean isMyDynamicColorEnable(Context context) {
        return followSystemColor && isSystemColorModeEnable();
    }

    /** Returns the tone of the palette: lightness "index" per cent of a grey or a blue. */
    public static int getMyDynamicColorByType(Context context, int type, int index) {
        float[] hsl;
        if (type == MY_PRIMARY) {
            hsl = new float[]{215f, 0.85f, index / 100f};
        } else if (type == MY_NEUTRAL_VARIANT) {
            hsl = new float[]{215f, 0.08f, index / 100f};
        } else {
            hsl = new float[]{0f, 0f, index / 100f};
        }
        return hslToColor(hsl);
    }

    private static int hslToColor(float[] hsl) {
        float h = hsl[0], s = hsl[1], l = hsl[2];
        float c = (1f - Math.abs(2f * l - 1f)) * s;
        float x = c * (1f - Math.abs((h / 60f) % 2f - 1f));
        float m = l - c / 2f;
        float r, g, b;
        if (h < 60) { r = c; g = x; b = 0; } else if (h < 120) { r = x; g = c; b = 0; }
        else if (h < 180) { r = 0; g = c; b = x; } else if (h < 240) { r = 0; g = x; b = c; }
        else if (h < 300) { r = x; g = 0; b = c; } else { r = c; g = 0; b = x; }
        return Color.rgb(Math.round((r + m) * 255), Math.round((g + m) * 255), Math.round((b + m) * 255));
    }

    /** Returns the theme's accent colour (android:colorAccent), or -1 when the theme has none. */
    public static int getThemeMainColor(Context context) {
        if (context == null) {
            return -1;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            themeMainColorSet = true;
            return value.data;
        }
        return -1;
    }

    /** Returns the theme colour of the given key; the fallback here, as no theme defines such keys. */
    public static int getThemeColor(Context context, String key, int fallback) {
        return fallback;
    }

    /** Returns the theme colour of the given key; the fallback here. */
    public static int getThemeColor(String key, int fallback) {
        return fallback;
    }

    /** Mixes the colour halfway towards white. */
    public static int overlayColorWhite(int color) {
        return Color.argb(Color.alpha(color), (Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2, (Color.blue(color) + 255) / 2);
    }

    /** Returns the night variant of a colour: its lightness inverted. */
    public static int changeToNightModeColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /** Hands the widget the colour scheme to use: its default colours, as no system scheme exists here. */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 target) {
        setSystemColorOS4(context, followSystemColor, target, 0);
    }

    /** Hands the widget the colour scheme to use for the given UI mode. */
    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 target, int uiMode) {
        if (target == null) {
            return;
        }
        float rom = VRomVersionUtils.getMergedRomVersion(context);
        if (followSystemColor && isSystemColorModeEnable()) {
            if (isNightMode(context)) {
                target.setSystemColorNightModeRom14(getSystemColorList());
            } else {
                target.setSystemColorByDayModeRom14(getSystemColorList());
            }
        } else if (followSystemColor && rom > 0 && rom < 14.0f) {
            target.setSystemColorRom13AndLess(rom);
        } else {
            target.setViewDefaultColor();
        }
    }
}
