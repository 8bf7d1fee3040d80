/*
 * Reads the system theme settings from VThemeIconUtils, namely the follow-system corner level and
 * the follow-system colour, and turns them into corner radii, a JSON config string, tint colours
 * and tinted drawables. getSystemPropertyColor also stores its light or default colour in the
 * static systemColor for later readers. Failures are logged and replaced with fallbacks: 0 or 24
 * for radii, an empty string for the config, and the given default for colours.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.switchui.CommonUtils;

import com.evmerel.account.base.widget.transformerview.TransformerColorAdaptationImageView;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.ic.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一体化的背景颜色工具类
 */
public final class TransformerAdaptationUtils {

    private static final String TAG = "TransformerAdaptationUtils";

    /**
     * Holds the last value picked by getSystemPropertyColor: index 2 of the system list, even in
     * night mode, or the passed default. It stays stale until that method runs again.
     */
    public static int systemColor;

    /**
     * 获取圆角半径
     */
    public static int getFilletRadius(Context context, int intArrayId) {
        // 0 means no system corner value, so the fallback is 24; an array entry that is really 0
        // also falls back to 24.
        if (getFilletValue(context, intArrayId, false) != 0) {
            return getFilletValue(context, intArrayId, false);
        }
        return 24;
    }

    public static int getFilletValue(Context context, int intArrayId, boolean isLimited) {
        // This call sits outside the try, so a missing resource throws to the caller.
        int[] filletArray = context.getResources().getIntArray(intArrayId);
        try {
            // Needs at least 3 entries, and the index is the system level. E.g. level 3 with
            // isLimited reads index 2, while level 3 without the limit on a 3-entry array throws,
            // is caught, and returns 0.
            if (filletArray != null && filletArray.length > 2) {
                if (VThemeIconUtils.getFollowSystemFillet() && VThemeIconUtils.getSystemFilletLevel() != -1 && FunctionUtils.isRom14OrAbove()) {
                    int value;
                    int index = VThemeIconUtils.getSystemFilletLevel();
                    if (isLimited && VThemeIconUtils.getSystemFilletLevel() > 2) {
                        // 受限时圆角等级最多取2
                        index = 2;
                    }
                    value = filletArray[index];
                    return value;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return 0;
    }

    /**
     * 构建颜色配置json
     */
    public static String buildColorConfigJson() {
        try {
            JSONObject config = new JSONObject();
            // 添加颜色配置
            if (VThemeIconUtils.getSystemColorMode() >= 1 && VThemeIconUtils.getFollowSystemColor()) {
                JSONObject colors = new JSONObject();
                if (FunctionUtils.isRom14OrAbove()) {
                    int[] colorArray = VThemeIconUtils.getSystemColorList();
                    if (VThemeIconUtils.isSystemColorValid(colorArray) && colorArray.length > 3) {
                        colors.put("dark", colorToJson(colorArray[1]));
                        colors.put("light", colorToJson(colorArray[2]));
                    }
                } else {
                    int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (primaryColor != -1) {
                        colors.put("light", colorToJson(primaryColor));
                    }
                }
                config.put("color", colors);
            }
            // 添加圆角等级配置
            if (VThemeIconUtils.getFollowSystemFillet()) {
                // The level is written as read, so -1 can appear.
                config.put("cornerlevel", VThemeIconUtils.getSystemFilletLevel());
            }
            CommonUtils.logByMode(TAG, config.toString());
            return config.toString();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return "";
    }

    /**
     * 获取系统属性颜色
     *
     * @param defaultColor 默认展示颜色
     */
    public static int getSystemPropertyColor(int defaultColor) {
        try {
            CommonUtils.logByMode(TAG, "getSystemPropertyColor-->" + VThemeIconUtils.getSystemColorMode());
            // Only ROM 14+; e.g. a list [c0,c1,c2,c3] returns c1 in night mode and c2 otherwise,
            // while systemColor is always set to c2.
            if (VThemeIconUtils.getSystemColorMode() >= 1 && VThemeIconUtils.getFollowSystemColor() && FunctionUtils.isRom14OrAbove()) {
                int[] colorArray = VThemeIconUtils.getSystemColorList();
                if (VThemeIconUtils.isSystemColorValid(colorArray) && colorArray.length > 3) {
                    systemColor = colorArray[2];
                    return FunctionUtils.isNightModeUsed() ? colorArray[1] : colorArray[2];
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        systemColor = defaultColor;
        return defaultColor;
    }

    public static JSONObject colorToJson(int color) {
        JSONObject colorObj = new JSONObject();
        try {
            // Channels 0..255 from the packed ARGB int; e.g. 0x80FF0000 gives alpha 128, red 255,
            // green 0, blue 0.
            int a = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            colorObj.put("alpha", a);
            colorObj.put("red", r);
            colorObj.put("green", g);
            colorObj.put("blue", b);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return colorObj;
    }

    /**
     * 设置drawable圆角
     */
    public static Drawable setDrawableCornerRadius(Context context, int drawableId, int roundCorner) {
        CommonUtils.logByMode(TAG, "setDrawableCornerRadius--setcorner--->" + roundCorner);
        // Loaded outside the try, so a bad id throws to the caller; drawables that are not a
        // GradientDrawable come back unchanged.
        Drawable drawable = context.getResources().getDrawable(drawableId);
        try {
            if (drawable instanceof GradientDrawable) {
                // mutate gives this drawable its own state, so the new radius does not change
                // other drawables loaded from the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                gradientDrawable.setCornerRadius(roundCorner);
                drawable = gradientDrawable;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return drawable;
    }

    /**
     * 设置图片背景颜色
     */
    public static void setImageBackgroundColor(Context context, int resDrawableId, TransformerColorAdaptationImageView view) {
        try {
            // A default of 0 marks "no system colour", and 0 skips tinting below; a system colour
            // that is itself 0 is treated the same way.
            int systemPropertyColor = TransformerAdaptationUtils.getSystemPropertyColor(0);
            // An id of 0 leaves the view's image unchanged.
            if (resDrawableId != 0) {
                Drawable drawable = context.getDrawable(resDrawableId);
                if (drawable == null) {
                    return;
                }
                CommonUtils.logByMode(TAG, "setImageBackgroundColor--color-" + systemPropertyColor);
                // 用系统颜色给图标着色
                if (systemPropertyColor != 0) {
                    // SRC_IN keeps the drawable's alpha shape and replaces its colour with the
                    // system colour.
                    drawable.setColorFilter(new PorterDuffColorFilter(systemPropertyColor, PorterDuff.Mode.SRC_IN));
                }
                view.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }
}
