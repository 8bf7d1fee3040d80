/*
 * Colours the blank view's button, button2, from an explicit colour, a dynamic colour or the
 * theme. applyColor uses a non-zero colour directly. When styled is true and the colour is zero,
 * it falls back to a dynamic colour or to applyThemeColor. When styled is false, a zero colour
 * leaves the button unchanged. When isOverSeas is false the stroke gets the same colour as the
 * text. Both apply methods need button2 and bridge to be set, as ButtonHolder.createButton does.
 */
package com.torviria.widget.blank;

import android.content.Context;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

public final class ButtonColorHelper extends ButtonHolder {
    /**
     * Once createButton has run, this is the same object as ButtonHolder.button.
     */
    public VButton button2;

    public final void applyColor(final int color, final boolean followColor) {
        if (null != button2) {
            button2.setFollowFillet(true);
            button2.setFollowColor(followColor);
            if (styled) {
                //noinspection Duplicates
                if (color != 0) {
                    button2.setTextColor(color);
                    if (!VReflectionUtils.isOverSeas()) {
                        button2.setStrokeColor(color);
                    }
                } else if (followColor) {
                    ContextBridge context = bridge;
                    // The dynamic text colour is used only when it is enabled and isOverSeas is
                    // true; every other followColor case gets the theme colour.
                    if (VThemeIconUtils.isMyDynamicColorEnable(context) && VReflectionUtils.isOverSeas()) {
                        int dynamicTextColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                        button2.setTextColor(dynamicTextColor);
                    } else {
                        applyThemeColor();
                    }
                } else {
                    applyThemeColor();
                }
            } else {
                if (color != 0) {
                    button2.setTextColor(color);
                    if (!VReflectionUtils.isOverSeas()) {
                        button2.setStrokeColor(color);
                    }
                }
            }
        }
    }

    /**
     * Precondition: button2 must be non-null, because only applyColor checks it before calling
     * here.
     */
    public final void applyThemeColor() {
        Context context = bridge;
        int themeMainColor = VThemeIconUtils.getThemeMainColor(context);
        // When a global theme is applied and isOverSeas is false, the global theme's colour
        // resource takes precedence over the theme main colour.
        if (VGlobalThemeUtils.isApplyGlobalTheme(context) && !VReflectionUtils.isOverSeas()) {
            if (null != context) {
                context = bridge.getBaseContext();
            }
            int theme_primary_linkTextColor = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_btn_text_normal_light", "color", "vivo");
            // Zero means the identifier was not found. The button is then left unchanged, and the
            // theme main colour is not used in its place.
            if (theme_primary_linkTextColor != 0) {
                int linkTextColor = (context.getResources().getColor(theme_primary_linkTextColor));
                // Only draw type 2 also gets the stroke colour.
                if (button2.getDrawType() == 2) {
                    button2.setTextColor(linkTextColor);
                    button2.setStrokeColor(linkTextColor);
                } else {
                    button2.setTextColor(linkTextColor);
                }
            }
        } else if (themeMainColor != 0) {
            //noinspection Duplicates
            button2.setTextColor(themeMainColor);
            if (!VReflectionUtils.isOverSeas()) {
                button2.setStrokeColor(themeMainColor);
            }
        }
    }

    /**
     * 设置按钮的最大宽度
     *
     * @param maxWidth 限制最大的宽度,单位像素
     */
    public final void setButtonMaxWidth(int maxWidth) {
        if (null != button2) {
            button2.setMaxWidth(maxWidth);
        }
    }
}
