/*
 * Works out the background and text colors of the index toast. updateColors sets themeMainColor
 * from the theme or from resources and then sets the text color. getResolvedBackgroundColor falls
 * back from custom to default to themeMainColor. The two set*State methods replace the resolved
 * background and adjust the text color when it changes.
 */
package indexbar;

import android.graphics.Color;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public final class ToastColorConfiguration extends BaseThumbConfiguration {

    public int themeMainColor = 0;
    public int customBackgroundColor = 0;
    public int themeMainColorCache = 0;
    public int bgColorCache = 0;
    public int resolvedBackgroundColor = 0;
    public int defaultBackgroundColor = 0;

    public int textColor = 0;
    public int customTextColor = 0;
    public int resolvedTextColor = 0;
    public int toastColorCache = 0;
    public boolean nightMode;

    public int lightTextColor;
    public int nightBackground;
    public int nightText;
    public int nightIcon;

    /**
     * Picks customBackgroundColor, else defaultBackgroundColor, else themeMainColor, and keeps the
     * result. Because 0 means unresolved, a themeMainColor set later by updateColors is only
     * picked up while resolvedBackgroundColor is still 0.
     */
    public final int getResolvedBackgroundColor() {
        if(resolvedBackgroundColor == 0) {
            int bgColor = 0!=customBackgroundColor ? customBackgroundColor :(0!=defaultBackgroundColor? defaultBackgroundColor:themeMainColor);
            resolvedBackgroundColor = bgColor;
        }
        return resolvedBackgroundColor;
    }

    /**
     * A theme main color counts only when it has been set and is not -1. Otherwise, when
     * isOverSeas is false and isRomLessThanOS5_0(baseScale) holds, the older background resource
     * is used, converted for night mode if enabled. In every other case the newer resource is
     * used.
     */
    public final void updateColors() {
        if (VGlobalThemeUtils.isApplyGlobalTheme(contextBridge)) {
            customBackgroundColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_tmbtoast_bground_color);
        }
        final int color;
        if (VThemeIconUtils.themeMainColorSet && VThemeIconUtils.getThemeMainColor(contextBridge) != -1) {
            themeMainColor = VThemeIconUtils.getThemeMainColor(contextBridge);
        } else {
            color = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0);
            int bgColor;
            if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.isRomLessThanOS5_0(baseScale)) {
                bgColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_tmbtoast_bground_color);

                // 夜间模式toast背景色兼容
                if (nightMode && VThemeIconUtils.isNightMode(contextBridge)) {
                    bgColor = VThemeIconUtils.changeToNightModeColor(bgColor);
                }
            } else {
                bgColor = color;
            }
            themeMainColor = bgColor;
        }
        updateTextColor(false);
    }

    /**
     * Returns true only when the color differs. The text color is then recomputed, black when
     * darkItem is set.
     */
    public final boolean setBackgroundColorState(int color, boolean darkItem) {
        boolean changed = false;
        if(color != resolvedBackgroundColor) {
            changed = true;
            resolvedBackgroundColor = color;
            updateTextColor(darkItem);
        }
        return changed;
    }


    /**
     * On a new background color, resolvedTextColor is filled from the custom color, else
     * textColor, if it was 0. If it is still 0, the global-theme custom color and white textColor
     * are loaded. Those values reach resolvedTextColor only on a later call that sees a different
     * background.
     */
    public final boolean setTextColorState(int backgroundColor) {
        boolean changed = false;
        if (backgroundColor != resolvedBackgroundColor) {
            changed = true;
            resolvedBackgroundColor = backgroundColor;
            if (0 == resolvedTextColor) {
                resolvedTextColor = 0 != customTextColor ? customTextColor : textColor;
            }

            if (0 == resolvedTextColor ){
                if (VGlobalThemeUtils.isApplyGlobalTheme(contextBridge)) {
                    customTextColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_tmbtoast_text_color);
                }
                textColor = Color.parseColor("#FFFFFF");
            }
        }
        return changed;
    }

    /**
     * Rules in order: darkItem gives black. If isRomLessThanOS5_0 is false, the text is white.
     * Otherwise the resolved background is compared with the comparison color (night-adjusted when
     * enabled): equal gives the light text resource, anything else gives white.
     */
    public final void updateTextColor(boolean darkItem) {
        int resolvedColor = 0;
        if (darkItem) {
            resolvedColor = Color.parseColor("#000000");
            if (resolvedColor != resolvedTextColor){
                resolvedTextColor = resolvedColor;
            }
            return;
        }
        if (!VRomVersionUtils.isRomLessThanOS5_0(baseScale)) {
            resolvedColor = Color.parseColor("#ffffff");
            if (resolvedColor != resolvedTextColor){
                resolvedTextColor = resolvedColor;
            }
            return;
        }

        int backgroundColor = getResolvedBackgroundColor();
        int defaultBgColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_tmbtoast_bground_color_compare);
        if (nightMode && VThemeIconUtils.isNightMode(contextBridge)) {
            defaultBgColor = VThemeIconUtils.changeToNightModeColor(defaultBgColor);
        }

        if (backgroundColor == defaultBgColor) {
            resolvedColor = VResUtils.getColor(contextBridge, R.color.vigour_tmbtoast_text_color_light);
        } else {
            resolvedColor = Color.parseColor("#ffffff");
        }
        if (resolvedColor != resolvedTextColor) {
            resolvedTextColor = resolvedColor;
        }
    }
}
