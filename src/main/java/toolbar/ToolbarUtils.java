/*
 * Static helpers that give a toolbar widget its dimensions, colors, text sizes, font weights and
 * paddings. Each choice depends on the build family (the overseas and domestic-style checks in
 * VRomVersionUtils), the toolbar's ROM version number, its responsive layout type, heading level,
 * landstyle flag and theme style. Getters return pixel values, pixel arrays or resource ids, while
 * the apply methods write straight into the given TextView, ToolbarView or PointerState. A group
 * of predicates classifies a menu item's integer ui mode, and the padding and background builders
 * all branch on those same predicates. Menu lookup walks from the toolbar to its VToolbarInternal
 * child, then to a RequestUtils child and its items; the only shared state is the static
 * marquee-support cache that setupMarquee fills on its first call.
 */
package toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.RequestUtils;
import androidx.appcompat.widget.VToolbarInternal;

import app.pageindicator.state.PointerState;

import com.evmerel.account.R;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.ToolbarView;
import com.torviria.widget.toolbar.VToolbar;

import menu.BaseTextView;
import menu.MenuItemImpl;
import menu.MenuItemView;
import menu.ToolbarTitleView;

import ui.grid.ResponsiveState;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers. Its one piece of shared state is the marquee field, which
 * setupMarquee fills lazily on the first call and then reuses for every later call on any toolbar.
 */
public final class ToolbarUtils {
    // Cached: true when TextView#startMarquee could not be found by reflection.
    public static Boolean marqueeUnsupported;

    /**
     * Returns pixels, not a resource id. Overseas builds pick by version: romVersion 7.0 or more
     * gives the vos7_0 dimen. Below that the vos5_0 dimen is used, unless isGreaterThanVos5_0
     * holds, which gives vos6_0. For example, romVersion 6.5 on a context where
     * isGreaterThanVos5_0 is true resolves the vos6_0 margin. Other builds ignore romVersion and
     * switch only on isLandStyle.
     */
    public static int getNavigationTitleMargin(VToolbar toolbar, boolean isLandStyle) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, romVersion >= 7.0F ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0 : (!VRomVersionUtils.isGreaterThanVos5_0(context) ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0 : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0));
        } else {
            return VResUtils.getDimensionPixelSize(context, isLandStyle ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
        }
    }

    /**
     * Unlike its neighbours, this returns a dimension resource id, so the caller must resolve it,
     * for example with VResUtils.getDimensionPixelSize. Overseas builds always get the same
     * landstyle vos5_0 id and ignore all three arguments. Elsewhere, layout type 2 picks the pad
     * id: rom16_0 from version 16.0 up and rom13_5 below. Other layouts choose between the
     * landstyle and plain rom13_5 ids. On this path responsiveState is read directly, so it must
     * be non-null.
     */
    public static int getMenuItemMargin(float romVersion, ResponsiveState responsiveState, boolean isLandStyle) {
        if (VRomVersionUtils.isAarOverSeas()) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        } else {
            return responsiveState.layoutType == 2 ? (romVersion >= 16.0F ? R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom16_0 : R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5) : (isLandStyle ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 : R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5);
        }
    }

    /**
     * Returns {width, height} in pixels, and layout type 2 is treated as the pad layout. Overseas,
     * the pad layout takes both vos7_0 pad dimens regardless of version. Other overseas layouts
     * from version 7.0 keep the vos5_0 width but use the vos7_0 height, and lower versions use
     * vos5_0 for both.
     */
    public static int[] getMenuItemSize(Context context, VToolbar toolbar) {
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        float romVersion = toolbar.getRomVersion();
        if (VRomVersionUtils.isAarOverSeas()) {
            int[] widthHeight = new int[2];
            if (isPad) {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_width_vos7_0);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_height_vos7_0);
            } else if (romVersion >= 7.0F) {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }

            return widthHeight;
        } else {
            int[] widthHeight = new int[2];
            // On non-overseas builds the width is the same rom13_5 dimen on every path and only
            // the height changes. The height switches to the rom16_0 dimen from version 16.0 up,
            // so 15.9 still gets the rom13_5 height.
            widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            if ((double) romVersion >= 16.0) {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            } else {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }

            return widthHeight;
        }
    }

    /**
     * Returns three pixel sizes in a fixed order: index 0 is the normal icon, 1 the landstyle icon
     * and 2 the icon drawn on a background. Callers index into the array, so the order must stay
     * as it is.
     */
    public static int[] getMenuIconSizes(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] iconSizes = new int[3];
        if (VRomVersionUtils.isAarOverSeas()) {
            iconSizes[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            iconSizes[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            iconSizes[2] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        } else {
            // The domestic cutoff is strictly greater than 15.0. A version of exactly 15.0 still
            // gets the rom13_5 normal and landstyle sizes, while 15.5 gets rom16_0. Slot 2 always
            // uses the rom16_0 needbg dimen, whatever the version.
            double romVersion = toolbar.getRomVersion();
            int res = romVersion > 15.0 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5;
            iconSizes[0] = VResUtils.getDimensionPixelSize(context, res);
            iconSizes[1] = VResUtils.getDimensionPixelSize(context, romVersion > 15.0 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            iconSizes[2] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }
        return iconSizes;
    }

    /**
     * Builds a symmetric padding: left is copied to right and top to bottom, so each branch reads
     * only two dimens. The pad layout (type 2) changes only the horizontal padding, and only on
     * overseas builds; other builds ignore the layout.
     */
    public static Rect getMenuTextPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        if (VRomVersionUtils.isAarOverSeas()) {
            Rect padding = new Rect();
            if (isPad) {
                padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_text_padding_start_end_vos7_0);
            } else {
                padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            }

            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            padding.bottom = padding.top;
            return padding;
        } else {
            Rect padding = new Rect();
            padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            padding.bottom = padding.top;
            return padding;
        }
    }

    /**
     * Same symmetric shape as getMenuTextPadding. The horizontal value comes from the edit
     * start-padding dimen, while the vertical value reuses the menu text top/bottom dimen of the
     * same build family.
     */
    public static Rect getEditPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAarOverSeas()) {
            Rect padding = new Rect();
            padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            padding.bottom = padding.top;
            return padding;
        } else {
            Rect padding = new Rect();
            padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            padding.bottom = padding.top;
            return padding;
        }
    }

    /**
     * Chooses the padding for a menu item drawn with a ui-mode background. Modes 4 to 6 match
     * isTextBackgroundType(uimode, false) and take the txt_bg dimens, and modes 0 to 3 match the
     * true test and take icon_bg. Any other value except -1 passes the first test and so gets
     * txt_bg. Mode -1 passes neither test and returns an all-zero Rect. For example, uimode 5 on a
     * domestic build gets the rom14_0 txt_bg padding and uimode 1 the icon_bg padding.
     */
    public static Rect getMenuUimodePadding(VToolbar toolbar, int uimode) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        Rect padding = new Rect();
        if (VRomVersionUtils.isAarOverSeas()) {
            if (romVersion >= 7.0F) {
                if (isTextBackgroundType(uimode, false)) {
                    // Only start and end share a value here; top and bottom come from separate
                    // dimens, unlike the symmetric text paddings.
                    padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    padding.right = padding.left;
                    padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    padding.bottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (isTextBackgroundType(uimode, true)) {
                    padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    padding.right = padding.left;
                    padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    padding.bottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                // Overseas versions below 7.0 ignore uimode entirely, so every mode, including -1,
                // gets the same vos5_0 background padding.
                padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                padding.right = padding.left;
                padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                padding.bottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        } else if (isTextBackgroundType(uimode, false)) {
            padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
            padding.bottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
        } else if (isTextBackgroundType(uimode, true)) {
            padding.left = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
            padding.right = padding.left;
            padding.top = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
            padding.bottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
        }

        return padding;
    }

    /**
     * Forces a single line, then chooses between a scrolling marquee and an end ellipsis.
     */
    public static void setupMarquee(TextView textView, VToolbar toolbar) {
        VViewUtils.setMaxLines(textView, 1);
        // The Boolean is null only before the first call. After that, every toolbar reuses the
        // cached result of the reflection lookup instead of repeating it.
        if (marqueeUnsupported == null) {
            marqueeUnsupported = VReflectionUtils.getDeclaredMethod(TextView.class, "startMarquee") == null;
        }

        // The marquee needs all three conditions: startMarquee was found, the domestic 16 style is
        // active and the toolbar has marquee enabled. If any one fails, the view takes the
        // ellipsis branch.
        if (!VStringUtils.safeUnboxBoolean(marqueeUnsupported, true) && VRomVersionUtils.isDomesticStyle16(toolbar.getContext()) && toolbar.isMarqueeEnabled()) {
            VViewUtils.setEllipsize(textView, TextUtils.TruncateAt.MARQUEE);
            VViewUtils.setSingleLine(textView, true);
            // A repeat limit of -1 makes TextView repeat the marquee indefinitely.
            VViewUtils.setMarqueeRepeatLimit(textView, -1);
            // The fade length is written only when it differs from the build's dimen (vos7_0
            // overseas, rom16_0 otherwise), so a repeated setup leaves an already correct view
            // untouched.
            if (textView.getFadingEdgeLength() != (VRomVersionUtils.isAarOverSeas() ? VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0) : VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0))) {
                textView.setFadingEdgeLength(VRomVersionUtils.isAarOverSeas() ? VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0) : VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0));
            }

        } else {
            VViewUtils.setEllipsize(textView, TextUtils.TruncateAt.END);
            VViewUtils.setSingleLine(textView, true);
            // The ellipsis branch zeroes the fading edge, so a view that earlier ran the marquee
            // stops showing the fade.
            textView.setFadingEdgeLength(0);
        }
    }

    /**
     * Returns a color resource id, with res as the fallback. res comes back unchanged when the
     * theme style is none of the five known toolbar styles. On domestic builds it also comes back
     * unchanged when isOS4_0(romVersion) is true and the domestic 16 style is off.
     */
    public static int getMenuIconColor(VToolbar toolbar, int res) {
        int styleId = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        int iconColor = res;
        // Non-domestic builds map by style alone to the vos5_0 colors, and the plain and
        // BlackStyle themes share one color.
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (styleId != R.style.Torviria_VToolBar_BlackStyle && styleId != R.style.Torviria_VToolBar) {
                if (styleId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
                } else if (styleId == R.style.Torviria_VToolBar_WhiteStyle) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
                } else if (styleId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
                }
            } else {
                iconColor = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            }

            return iconColor;
        } else if (styleId != R.style.Torviria_VToolBar_BlackStyle && styleId != R.style.Torviria_VToolBar) {
            if (styleId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
                }
            } else if (styleId == R.style.Torviria_VToolBar_WhiteStyle) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
                }
            } else if (styleId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    iconColor = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
                }
            }
        } else if (VRomVersionUtils.isDomesticStyle16(context)) {
            iconColor = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
        } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
            iconColor = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        }

        return iconColor;
    }

    /**
     * Returns {minWidth, minHeight} in pixels for the navigation view, in the same order as
     * getNavigationViewLandMinSize.
     */
    public static int[] getNavigationViewMinSize(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] minSize = new int[2];
        if (VRomVersionUtils.isAarOverSeas()) {
            minSize[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0);
            minSize[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0);
        } else {
            minSize[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
            minSize[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5);
        }

        return minSize;
    }

    /**
     * Landstyle counterpart of getNavigationViewMinSize, also returning {minWidth, minHeight} in
     * pixels. Only the overseas check changes which dimens are read.
     */
    public static int[] getNavigationViewLandMinSize(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] minSize = new int[2];
        if (VRomVersionUtils.isAarOverSeas()) {
            minSize[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0);
            minSize[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0);
        } else {
            minSize[0] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
            minSize[1] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        }

        return minSize;
    }

    /**
     * Start inset of the title when no navigation view is shown. Two branches convert fixed dp
     * values at runtime instead of reading dimens: 13 dp on overseas builds newer than vos6_0, and
     * 18 dp under the domestic 16 style. At a density of 3 these are 39 px and 54 px. isLandStyle
     * matters only on the last, rom13_5 branch.
     */
    public static int getTitleNoNavigationInsetStart(Context context, boolean isLandStyle) {
        int titleNoNavigationInsetStart;
        if (VRomVersionUtils.isAarOverSeas()) {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                titleNoNavigationInsetStart = VResUtils.dp2Px(context, 13.0F);
            } else {
                titleNoNavigationInsetStart = VResUtils.getDimensionPixelSize(context, VRomVersionUtils.isGreaterThanVos5_0(context) ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0 : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
            }
        } else if (VRomVersionUtils.isDomesticStyle16(context)) {
            titleNoNavigationInsetStart = VResUtils.dp2Px(context, 18.0F);
        } else {
            titleNoNavigationInsetStart = VResUtils.getDimensionPixelSize(context, isLandStyle ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5);
        }

        return titleNoNavigationInsetStart;
    }

    /**
     * Swaps the title color for a ram-less screen variant only when all three hold: an overseas
     * build, VDeviceUtils.isRamLessScreen, and res accepted by VResUtils.isAvailableResId.
     * Otherwise res comes back unchanged, and the same happens for a theme style outside the five
     * known ones. The two white styles map to the ram-less menu text colors, and the others map to
     * title colors.
     */
    public static int getRamlessTitleColor(VToolbar toolbar, int res) {
        if (VRomVersionUtils.isAarOverSeas() && VDeviceUtils.isRamLessScreen() && VResUtils.isAvailableResId(res)) {
            if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
                if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    res = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
                } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                    res = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
                } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    res = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
                }
            } else {
                res = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            }
        }

        return res;
    }

    /**
     * Returns a color resource id for the subtitle. When globalThemeEnabled is set, the
     * style-based choice is discarded and res is returned as is. When it is off, res is used only
     * for an unknown style.
     */
    public static int getSubtitleColor(VToolbar toolbar, int res) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean useGlobalTheme = toolbar.globalThemeEnabled;
        int subtitleColor;
        if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                // Within each known style, the domestic 16 style picks vos7_0 when
                // isGreaterThanVos6_0 holds and rom16_0 otherwise. Without that style, rom13_5 is
                // used only on a domestic build whose version isRomLessThanOS5_0 accepts.
                // Everything else, overseas builds included, gets rom15_0.
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    subtitleColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
                } else {
                    subtitleColor = VRomVersionUtils.isDomesticStyle(context) && VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    subtitleColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
                } else {
                    subtitleColor = VRomVersionUtils.isDomesticStyle(context) && VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    subtitleColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
                } else {
                    subtitleColor = VRomVersionUtils.isDomesticStyle(context) && VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                }
            } else {
                subtitleColor = res;
            }
        } else if (VRomVersionUtils.isDomesticStyle16(context)) {
            subtitleColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? R.color.torviria_vtoolbar_subtitle_text_color_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
        } else {
            subtitleColor = VRomVersionUtils.isDomesticStyle(context) && VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_subtitle_text_color_rom13_5 : R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        }

        // globalThemeEnabled overrides every branch above, including the known styles, so the
        // caller's res wins.
        if (!useGlobalTheme) {
            return subtitleColor;
        } else {
            subtitleColor = res;
            return subtitleColor;
        }
    }

    /**
     * Sets the subtitle text size from a {min, max} pair of dimens and, when allowed, turns on
     * uniform auto-size across that pair. The build check here is VRomVersionUtils.isOverSeas, not
     * the isAarOverSeas test most neighbours use.
     */
    public static void applySubtitleTextSize(VToolbar toolbar, BaseTextView subtitleView) {
        int[] subtitleResIds = new int[2];
        if (VRomVersionUtils.isOverSeas()) {
            Context context = toolbar.getContext();
            float romVersion = toolbar.getRomVersion();
            if (toolbar.getResponsiveState().layoutType == 2) {
                subtitleResIds[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
                subtitleResIds[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
            } else {
                subtitleResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                subtitleResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }

            float[] subtitleTextSizes = new float[]{VResUtils.getDimensionPixelSize(context, subtitleResIds[0]), VResUtils.getDimensionPixelSize(context, subtitleResIds[1])};
            // The view starts at the max size. The sizes are pixels from getDimensionPixelSize and
            // are passed with unit 0, which is TypedValue.COMPLEX_UNIT_PX.
            VViewUtils.setTextSize(subtitleView, 0, subtitleTextSizes[1]);
            if (VRomVersionUtils.isDomesticStyle16(context) && toolbar.textAutoSizeEnabled) {
                VToolbarInternal mVInternalToolbar = toolbar.internalToolbar;
                // Auto-size needs three things: the domestic 16 style, the toolbar's
                // textAutoSizeEnabled and the internal toolbar's autoSizeTextEnabled. With no
                // internal toolbar, that last flag counts as true. Fixed-size branches pass the
                // same size twice, so the preset list then holds one value repeated.
                boolean isAutoSize = mVInternalToolbar != null ? mVInternalToolbar.autoSizeTextEnabled : true;
                if (isAutoSize) {
                    VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(subtitleView, subtitleTextSizes, 0);
                }
            }

        } else {
            // Domestic landstyle uses one fixed dimen for both entries; other layouts use a
            // min/max pair.
            if (toolbar.isLandStyle()) {
                subtitleResIds[0] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
                subtitleResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            } else {
                subtitleResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                subtitleResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }

            // This runs after the landstyle choice, so a pad layout from version 16.0 overrides it
            // even when isLandStyle is true. For example, pad plus landstyle at 16.0 ends with the
            // pad rom16_0 min/max pair.
            if (toolbar.getResponsiveState().layoutType == 2 && toolbar.getRomVersion() >= 16.0F) {
                int minRes = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0;
                int maxRes = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0;
                subtitleResIds[0] = minRes;
                subtitleResIds[1] = maxRes;
            }

            Context context = toolbar.getContext();
            float[] subtitleTextSizes = new float[]{VResUtils.getDimensionPixelSize(context, subtitleResIds[0]), VResUtils.getDimensionPixelSize(context, subtitleResIds[1])};
            VViewUtils.setTextSize(subtitleView, 0, subtitleTextSizes[1]);
            // Same three-way auto-size gate as in the overseas branch above.
            if (VRomVersionUtils.isDomesticStyle16(context) && toolbar.textAutoSizeEnabled) {
                VToolbarInternal mVInternalToolbar = toolbar.internalToolbar;
                boolean isAutoSize = mVInternalToolbar != null ? mVInternalToolbar.autoSizeTextEnabled : true;
                if (isAutoSize) {
                    VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(subtitleView, subtitleTextSizes, 0);
                }
            }

        }
    }

    /**
     * Picks a {min, max} pair of title size dimens from the build family, pad layout, heading
     * level, landstyle and version. It then applies the pair like applySubtitleTextSize: max size
     * first, and uniform auto-size over the pair only under the domestic 16 style with both
     * auto-size flags on. Where min and max name the same dimen, the title has one fixed size. Any
     * heading level other than 1 is handled as a second-level title.
     */
    public static void applyTitleTextSize(VToolbar toolbar, ToolbarTitleView textView, boolean hasSubtitle) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        int[] titleTextSizeResIds = new int[2];
        // Overseas builds never read hasSubtitle. A phone heading 1 gets one fixed size per
        // version range, and a phone second-level title gets a min/max range from 7.0 and a fixed
        // size below.
        if (VRomVersionUtils.isAarOverSeas()) {
            if (isPad) {
                if (toolbar.getHeadingLevel() == 1) {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_vos7_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_vos7_0;
                } else {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
                }
            } else if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0F) {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else if (romVersion >= 7.0F) {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (isPad) {
            if (toolbar.getHeadingLevel() == 1) {
                if ((double) romVersion >= 16.0) {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0;
                } else if ((double) romVersion >= 15.0) {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                } else if (romVersion >= 14.0F) {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                } else {
                    titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                    titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                }
            } else if (romVersion >= 16.0F) {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
            } else if (romVersion >= 14.0F) {
                titleTextSizeResIds[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                titleTextSizeResIds[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else if (toolbar.getHeadingLevel() == 1) {
            if (romVersion >= 14.0F) {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
            } else {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
            }
        } else if (toolbar.isLandStyle()) {
            if (romVersion >= 14.0F) {
                titleTextSizeResIds[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                titleTextSizeResIds[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
            } else {
                titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
            }
        } else if (romVersion >= 16.0F) {
            titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
            titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
        } else if (romVersion >= 14.0F) {
            titleTextSizeResIds[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
            titleTextSizeResIds[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
        } else {
            titleTextSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
            titleTextSizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
        }

        float[] titleTextSizes = new float[]{VResUtils.getDimensionPixelSize(context, titleTextSizeResIds[0]), VResUtils.getDimensionPixelSize(context, titleTextSizeResIds[1])};
        VViewUtils.setTextSize(textView, 0, titleTextSizes[1]);
        // Same three-way auto-size gate as in applySubtitleTextSize, where a missing internal
        // toolbar counts as auto-size allowed.
        if (VRomVersionUtils.isDomesticStyle16(context) && toolbar.textAutoSizeEnabled) {
            VToolbarInternal mVInternalToolbar = toolbar.internalToolbar;
            boolean isAutoSize = mVInternalToolbar != null ? mVInternalToolbar.autoSizeTextEnabled : true;
            if (isAutoSize) {
                VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(textView, titleTextSizes, 0);
            }
        }

    }

    /**
     * For button text, an overseas pad and overseas version 7.0+ use min/max ranges, and older
     * overseas versions a fixed vos6 size. Domestic builds use a range from 16.0 and a fixed
     * rom13_5 size below.
     */
    @SuppressLint({"RestrictedApi"})
    public static void applyButtonTextSize(VToolbar toolbar, BaseTextView textView) {
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        int[] resIds = new int[2];
        if (VRomVersionUtils.isAarOverSeas()) {
            if (isPad) {
                resIds[0] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_min_vos7_0;
                resIds[1] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_max_vos7_0;
            } else if (romVersion >= 7.0F) {
                resIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                resIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                resIds[0] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
                resIds[1] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
            }
        } else if ((double) romVersion >= 16.0) {
            resIds[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
            resIds[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
        } else {
            resIds[0] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
            resIds[1] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
        }

        float[] fontSizes = new float[]{VResUtils.getDimensionPixelSize(context, resIds[0]), VResUtils.getDimensionPixelSize(context, resIds[1])};
        VViewUtils.setTextSize(textView, 0, fontSizes[1]);
        // Unlike the title and subtitle helpers, auto-size here depends only on the domestic 16
        // style and textAutoSizeEnabled; the internal toolbar's autoSizeTextEnabled is not
        // consulted.
        if (VRomVersionUtils.isDomesticStyle16(context) && toolbar.textAutoSizeEnabled) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(textView, fontSizes, 0);
        }

    }

    /**
     * Sets the button font weight through setTextWeightCustom. Overseas builds use 600 on a pad
     * layout and 500 on other layouts. Domestic builds use 60 for a pad layout from version 16.0
     * and 75 otherwise, which includes pads below 16.0.
     */
    public static void applyButtonTextWeight(VToolbar toolbar, BaseTextView textView) {
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, isPad ? 600 : 500);
        } else if (isPad && toolbar.getRomVersion() >= 16.0F) {
            VTextWeightUtils.setTextWeightCustom(textView, 60);
        } else {
            VTextWeightUtils.setTextWeightCustom(textView, 75);
        }

    }

    /**
     * Overseas builds always use custom weight 400. Domestic pad layouts use setTextWeightCustom
     * with 40 from version 16.0, otherwise 60 in landstyle or 55. Domestic non-pad layouts go
     * through setTextWeightRom14 instead, with 60 in landstyle and 40 otherwise.
     */
    public static void applyTitleTextWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 400);
        } else if (toolbar.getResponsiveState().layoutType == 2) {
            if (toolbar.getRomVersion() >= 16.0F) {
                VTextWeightUtils.setTextWeightCustom(textView, 40);
            } else if (toolbar.isLandStyle()) {
                VTextWeightUtils.setTextWeightCustom(textView, 60);
            } else {
                VTextWeightUtils.setTextWeightCustom(textView, 55);
            }
        } else if (toolbar.isLandStyle()) {
            VTextWeightUtils.setTextWeightRom14(textView, 60);
        } else {
            VTextWeightUtils.setTextWeightRom14(textView, 40);
        }

    }

    /**
     * Vertical offset in pixels between title and subtitle. It is 0 whenever hasSubtitle is false,
     * and that check runs before the toolbar is read.
     */
    public static int getTitleSubtitleOffset(VToolbar toolbar, boolean hasSubtitle) {
        if (!hasSubtitle) {
            return 0;
        } else {
            boolean isPad = toolbar.getResponsiveState().layoutType == 2;
            float romVersion = toolbar.getRomVersion();
            Context context = toolbar.getContext();
            if (VRomVersionUtils.isAarOverSeas()) {
                return VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_vos7_0 : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
            } else {
                // Domestic defaults used when no version-specific dimen applies: the rom13_5
                // first-title offset and the rom16_0 second-title offset.
                int defFirstSubtitleOffset = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
                int defSecondSubtitleOffset = R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0;
                int offsetRes;
                if (isPad) {
                    // On a pad, a heading-2 title uses the pad rom16_0 offset from 16.0 and the
                    // second-title default below. Other heading levels step from 16.0 to 14.0 and
                    // fall back to the rom13_5 default. For example, heading 1 at version 15.0
                    // gets the pad rom14_0 offset.
                    if (toolbar.getHeadingLevel() == 2) {
                        offsetRes = romVersion >= 16.0F ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 : defSecondSubtitleOffset;
                    } else {
                        offsetRes = defFirstSubtitleOffset;
                        if (romVersion >= 16.0F) {
                            offsetRes = R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0;
                        } else if (romVersion >= 14.0F) {
                            offsetRes = R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0;
                        }
                    }

                    return VResUtils.getDimensionPixelSize(context, offsetRes);
                } else if (toolbar.getHeadingLevel() == 1) {
                    offsetRes = defFirstSubtitleOffset;
                    if (romVersion >= 14.0F) {
                        offsetRes = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0;
                    }

                    return VResUtils.getDimensionPixelSize(context, offsetRes);
                } else {
                    return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
                }
            }
        }
    }

    /**
     * Overseas builds and layout type 2 return false, and a null responsiveState skips the layout
     * test. With navigationContentLayout 1 the answer is true up to and including version 4.5.
     * Otherwise, a subtitle or a version of 14.0 or more gives false. Below 14.0 the remaining
     * clauses reduce to true unless 11.0 <= version < 13.0. For example, 12.0 gives false, while
     * 10.0, 13.0 and 13.5 give true.
     */
    public static boolean needsCompactTitle(float romVersion, int navigationContentLayout, boolean hasSubtitle, ResponsiveState responsiveState) {
        if (VRomVersionUtils.isOverSeas()) {
            return false;
        } else if (responsiveState != null && responsiveState.layoutType == 2) {
            return false;
        } else {
            // Negated comparisons keep NaN versions on the "true" side.
            return navigationContentLayout == 1 ? !(romVersion > 4.5F) : !hasSubtitle && !(romVersion >= 14.0F) && (romVersion <= 13.5F && romVersion >= 13.0F || !(11.0 <= romVersion) || !(romVersion < 13.0F));
        }
    }

    /**
     * Returns a title color resource id, with res as the fallback for an unknown theme style.
     * Non-domestic builds pick a vos5_0 color by style and pass it through getRamlessTitleColor.
     * That path returns before the global theme step, so globalThemeEnabled has no effect there.
     */
    public static int getTitleTextColor(VToolbar toolbar, int res) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean useGlobalTheme = toolbar.globalThemeEnabled;
        int colorId = toolbar.getVToolbarCurThemeResId();
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (colorId != R.style.Torviria_VToolBar_BlackStyle && colorId != R.style.Torviria_VToolBar) {
                if (colorId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                    res = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
                } else if (colorId == R.style.Torviria_VToolBar_WhiteStyle) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
                } else if (colorId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
                }
            } else {
                res = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            }

            return getRamlessTitleColor(toolbar, res);
        } else if (colorId != R.style.Torviria_VToolBar_BlackStyle && colorId != R.style.Torviria_VToolBar) {
            if (colorId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    res = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    res = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
                } else {
                    res = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
                }
            } else if (colorId == R.style.Torviria_VToolBar_WhiteStyle) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
                } else {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
                }
            } else if (colorId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
                } else {
                    res = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
                }
            }
        } else if (VRomVersionUtils.isDomesticStyle16(context)) {
            res = R.color.torviria_vtoolbar_title_text_color_rom16_0;
        } else if (VRomVersionUtils.isOS4_0(romVersion)) {
            res = R.color.torviria_vtoolbar_title_text_color_rom13_5;
        } else {
            res = R.color.torviria_vtoolbar_title_text_color_rom15_0;
        }

        // With the global theme on, the chosen id becomes the default passed to
        // getGlobalIdentifier along with a named global title color.
        return useGlobalTheme ? VGlobalThemeUtils.getGlobalIdentifier(context, res, useGlobalTheme, new String[]{"window_Title_Color_light", "color", "vivo"}) : res;
    }

    /**
     * Returns {start, end} margins in pixels for the internal toolbar, and the start margin
     * depends only on the build family. Overseas, the end margin picks landstyle or normal and a
     * pad layout then overrides both. Domestic builds never read the pad layout, so a domestic pad
     * gets the landstyle or normal end margin.
     */
    public static int[] getInternalToolbarMargins(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isLand = toolbar.isLandStyle();
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        int[] margins = new int[2];
        int startIndex = 0;
        short endIndex = 1;
        if (VRomVersionUtils.isAarOverSeas()) {
            margins[startIndex] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0) + VResUtils.dp2Px(context, (float)startIndex);
            int rightID = isLand ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0;
            rightID = isPad ? R.dimen.torviria_vtoolbar_padtablet_internaltoolbar_marginend_base_vos7_0 : rightID;
            margins[endIndex] = VResUtils.getDimensionPixelSize(context, rightID) + VResUtils.dp2Px(context, (float)startIndex);
        } else {
            margins[startIndex] = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5) + VResUtils.dp2Px(context, (float)startIndex);
            int rightID = isLand ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5;
            margins[endIndex] = VResUtils.getDimensionPixelSize(context, rightID) + VResUtils.dp2Px(context, (float)startIndex);
        }

        return margins;
    }

    /**
     * True only for a non-null direct child of parent whose visibility is not View.GONE (8). An
     * INVISIBLE child still counts, since it keeps its layout space.
     */
    public static boolean isChildVisible(ViewParent parent, View child) {
        return child != null && child.getParent() == parent && child.getVisibility() != 8;
    }

    /**
     * Restyles an existing menu background in place, and a null drawable is ignored. mutate()
     * detaches the drawable from state shared with other drawables from the same resource, so the
     * color change does not leak to them. Modes 3 and 6 become a solid fill with the stroke
     * cleared, and modes 2 and 5 a transparent fill with the rom14_0 stroke. Other modes are only
     * mutated and get the SRC_IN tint mode.
     */
    public static void tintMenuBackground(Context context, GradientDrawable drawable, int uimode, ColorStateList colorStateList) {
        if (drawable != null) {
            drawable.mutate();
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            if (isColorFilled(uimode)) {
                drawable.setStroke(0, 0);
                drawable.setColor(colorStateList);
            } else if (isStrokeType(uimode)) {
                drawable.setColor(0);
                drawable.setStroke(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colorStateList);
            }

        }
    }

    /**
     * Copies a raw list into a float array whose length is the size VCollectionUtils reports. Each
     * entry is unboxed through VStringUtils.safeUnboxFloat with 0.0F as the fallback value.
     */
    public static float[] toFloatArray(ArrayList FloatList) {
        int size = VCollectionUtils.size(FloatList);
        float[] floatArray = new float[size];

        for(int i = 0; i < size; ++i) {
            floatArray[i] = VStringUtils.safeUnboxFloat(FloatList.get(i), 0.0F);
        }

        return floatArray;
    }

    /**
     * Builds a color list from one base color and a pressed variant chosen by mode. The pressed
     * color goes in the first two arguments of generateStateListColors and the base color in the
     * third. Modes other than 0, 1 and -1 use the base color in all three.
     */
    public static ColorStateList generateColorStateList(int colorId, int mode) {
        int pressedColor = colorId;
        if (mode == 0) {
            // Mode 0 leaves the change to VViewUtils.colorPlusAlpha with a factor of 0.3.
            pressedColor = VViewUtils.colorPlusAlpha(colorId, 0.3F);
        } else if (mode == 1) {
            // Blend 30% white into the color.
            int rPressed = Math.round((float)Color.red(colorId) * 0.7F + (float)Color.red(-1) * 0.3F);
            // Worked example for mode 1 with base 0xFF336699, whose channels are 51, 102 and 153.
            // Red rounds 35.7 + 76.5 to 112, green rounds 71.4 + 76.5 to 148 and blue rounds 107.1
            // + 76.5 to 184, while alpha stays 0xFF.
            int gPressed = Math.round((float)Color.green(colorId) * 0.7F + (float)Color.green(-1) * 0.3F);
            int bPressed = Math.round((float)Color.blue(colorId) * 0.7F + (float)Color.blue(-1) * 0.3F);
            pressedColor = Color.argb(Color.alpha(colorId), rPressed, gPressed, bPressed);
        } else if (mode == -1) {
            // Mode -1 scales each channel to 30% and truncates instead of rounding. The same base
            // gives 15, 30 and 45 (from 15.3, 30.6 and 45.9), again keeping alpha.
            pressedColor = Color.argb(Color.alpha(colorId), (int)((float)Color.red(colorId) * 0.3F), (int)((float)Color.green(colorId) * 0.3F), (int)((float)Color.blue(colorId) * 0.3F));
        }

        return VViewUtils.generateStateListColors(pressedColor, pressedColor, colorId);
    }

    /**
     * Returns a copy of the bounds. Drawable.getBounds hands out the drawable's own Rect, so
     * copying lets callers change the result without moving the drawable. A null drawable yields
     * an empty Rect at 0,0.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect bounds = new Rect();
        if (drawable == null) {
            return bounds;
        }
        Rect drawableBounds = drawable.getBounds();
        bounds.set(drawableBounds);
        return bounds;
    }

    /**
     * Returns {width, height}, or {0, 0} for null. A BitmapDrawable is measured by its minimum
     * size, which Drawable clamps at 0. Other drawables report their intrinsic size, which is -1
     * for drawables without one, such as a plain color.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] size = new int[2];

        if (drawable == null) {
            return size;
        }

        boolean isBitmapDrawable = drawable instanceof BitmapDrawable;
        size[0] = isBitmapDrawable ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        size[1] = isBitmapDrawable ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return size;
    }

    /**
     * With the global theme on, a global color is looked up with -1 as the default id and then
     * resolved. A resolved value of 0 counts as not found, so even a fully transparent global
     * color falls back to the theme color. That theme lookup in turn falls back to the theme main
     * color.
     */
    public static int getEditButtonTextColor(Context context, boolean useGlobalTheme) {
        int color;
        if (useGlobalTheme) {
            color = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, -1, true, new String[]{"title_btn_text_defualt_normal_light"}));
            if (color == 0) {
                color = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        } else {
            color = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
        }

        return color;
    }

    /**
     * Measures a full line as FontMetrics bottom minus top. This happens only for a TextView under
     * the domestic 16 style when VResUtils.isLanguageBurmese is true, and every other case returns
     * 0. For example, top -30 and bottom 8 give 38.
     */
    public static float getTextLineHeight(VToolbar toolbar, View textView) {
        float lineHeight = 0.0F;
        if (!(textView instanceof TextView)) {
            return 0.0F;
        }
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isDomesticStyle16(context) && VResUtils.isLanguageBurmese(context)) {
            Paint.FontMetrics fm = ((TextView)textView).getPaint().getFontMetrics();
            lineHeight = fm.bottom - fm.top;
            return lineHeight;
        } else {
            return lineHeight;
        }
    }

    // Maps the values 48..61 to an offset; overseas builds get slightly smaller values.
    public static int getMenuIdOffset(int actionMenuItemId) {
        // Any id outside 48..61 returns Integer.MIN_VALUE, so callers must test for it before
        // arithmetic, since adding a negative number to it overflows. In every mapped case the
        // overseas value is exactly 2 below the other; for example, 57 gives 19, or 17 overseas.
        int offset = Integer.MIN_VALUE;
        if (actionMenuItemId == 48) {
            offset = VRomVersionUtils.isAarOverSeas() ? -10 : -8;
            return offset;
        } else if (actionMenuItemId == 49) {
            offset = VRomVersionUtils.isAarOverSeas() ? -6 : -4;
            return offset;
        } else if (actionMenuItemId == 50) {
            offset = VRomVersionUtils.isAarOverSeas() ? -2 : 0;
            return offset;
        } else if (actionMenuItemId == 51) {
            offset = VRomVersionUtils.isAarOverSeas() ? 0 : 2;
            return offset;
        } else if (actionMenuItemId == 52) {
            offset = VRomVersionUtils.isAarOverSeas() ? 2 : 4;
            return offset;
        } else if (actionMenuItemId == 53) {
            offset = VRomVersionUtils.isAarOverSeas() ? 4 : 6;
            return offset;
        } else if (actionMenuItemId == 54) {
            offset = VRomVersionUtils.isAarOverSeas() ? 6 : 8;
            return offset;
        } else if (actionMenuItemId == 55) {
            offset = VRomVersionUtils.isAarOverSeas() ? 12 : 14;
            return offset;
        } else if (actionMenuItemId == 56) {
            offset = VRomVersionUtils.isAarOverSeas() ? 14 : 16;
            return offset;
        } else if (actionMenuItemId == 57) {
            offset = VRomVersionUtils.isAarOverSeas() ? 17 : 19;
            return offset;
        } else if (actionMenuItemId == 58) {
            offset = VRomVersionUtils.isAarOverSeas() ? 20 : 22;
            return offset;
        } else if (actionMenuItemId == 59) {
            offset = VRomVersionUtils.isAarOverSeas() ? 74 : 76;
            return offset;
        } else if (actionMenuItemId == 60) {
            offset = VRomVersionUtils.isAarOverSeas() ? 100 : 102;
            return offset;
        } else if (actionMenuItemId == 61) {
            offset = VRomVersionUtils.isAarOverSeas() ? 202 : 204;
            return offset;
        } else {
            return offset;
        }
    }

    /**
     * Only the id 65521 selects the accessibility string. Any other id passes resource id 0 to
     * VResUtils.getString, so the result then rests on how that helper treats 0.
     */
    public static String getMoreAccessibilityString(Context context, int actionMenuItemId) {
        String moreTips = VResUtils.getString(context, actionMenuItemId == 65521 ? R.string.torviria_vtoolbar_accessibility_more_rom14_0 : 0);
        return moreTips;
    }

    /**
     * Finds the menu item behind a view in two steps: first the item-data tag, then itemData in
     * RequestUtils.ItemLayoutParams. A tag of another type is ignored. The method returns null for
     * a null view or when neither source holds an item.
     */
    public static MenuItemImpl getMenuItemData(View child) {
        if (child == null) {
            return null;
        } else {
            Object sourceTag = child.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
            if (sourceTag instanceof MenuItemImpl) {
                return (MenuItemImpl)sourceTag;
            } else {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof RequestUtils.ItemLayoutParams) {
                    MenuItemImpl itemData = ((RequestUtils.ItemLayoutParams)layoutParams).itemData;
                    if (itemData != null) {
                        return itemData;
                    }
                }

                return null;
            }
        }
    }

    /**
     * Returns the first item whose itemId matches, or null. Attached children without item data
     * are skipped. The stored list is iterated directly, so getStoreViews must return a non-null
     * list of non-null items.
     */
    public static MenuItemImpl findMenuItemData(RequestUtils menuView, int itemId) {
        int i = 0;

        MenuItemImpl itemData;
        for(itemData = null; i < menuView.getChildCount(); ++i) {
            MenuItemImpl itemData2 = getMenuItemData(menuView.getChildAt(i));
            if (itemData2 != null && itemData2.itemId == itemId) {
                itemData = itemData2;
                break;
            }
        }

        // The stored list is searched only when no attached child matched, so an attached view
        // wins over a stored item with the same id.
        if (itemData == null) {
            List<MenuItemImpl> storeViews = menuView.getStoreViews();
            int j = 0;

            while(j < storeViews.size()) {
                MenuItemImpl itemData2 = storeViews.get(j);
                if (itemData2.itemId == itemId) {
                    itemData = itemData2;
                    break;
                }

                ++j;
            }
        }

        return itemData;
    }

    /**
     * Walks two levels: the toolbar's first VToolbarInternal child, then that child's first
     * RequestUtils child. A missing level, an unknown itemId or an item without a view all return
     * null.
     */
    public static MenuItemView findToolbarItem(VToolbar toolbar, int itemId) {
        VToolbarInternal internalMenuView = null;

        for(int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);
            if (child instanceof VToolbarInternal) {
                internalMenuView = (VToolbarInternal)child;
                break;
            }
        }

        RequestUtils mUserRequestUtils = null;
        if (internalMenuView != null) {
            for(int i = 0; i < internalMenuView.getChildCount(); ++i) {
                View childx = internalMenuView.getChildAt(i);
                if (childx instanceof RequestUtils) {
                    mUserRequestUtils = (RequestUtils)childx;
                    break;
                }
            }
        }

        MenuItemImpl mUserItemData = mUserRequestUtils == null ? null : findMenuItemData(mUserRequestUtils, itemId);
        return mUserItemData == null ? null : mUserItemData.menuItemView;
    }

    /**
     * Creates a new rounded background. Overseas it uses a 100 dp radius; otherwise the radius
     * comes from VThemeIconUtils.getFilletByStyle called with 102 and true. This overseas test
     * goes through VReflectionUtils.isOverSeas, not VRomVersionUtils. Modes 2 and 5 get only a
     * stroke, with no fill set, and every other mode, including -1, gets a solid fill.
     */
    public static GradientDrawable createCornerBackground(Context context, int uimode, ColorStateList colorStateList) {
        GradientDrawable background = new GradientDrawable();
        float cornerRadius = VReflectionUtils.isOverSeas() ? (float) VResUtils.dp2Px(context, 100.0F) : VThemeIconUtils.getFilletByStyle(context, 102, true);
        background.setCornerRadius(cornerRadius);
        // A size of -1 by -1 means the drawable reports no intrinsic size, so it stretches to
        // whatever bounds the view gives it.
        background.setSize(-1, -1);
        if (isStrokeType(uimode)) {
            background.setStroke(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colorStateList);
        } else {
            background.setColor(colorStateList);
        }

        return background;
    }

    /**
     * With the global theme on, the lookup is nested: the inner call resolves a global title color
     * id, which becomes the default for the outer lookup of a button text color. Without the
     * global theme, a theme color key is read with the theme main color as the fallback.
     */
    public static int getMenuTextColor(Context context, boolean useGlobalTheme) {
        int menuTextColor;
        if (useGlobalTheme) {
            menuTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, new String[]{"title_btn_text_defualt_normal_light"}));
        } else {
            menuTextColor = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        }

        return menuTextColor;
    }

    /**
     * True only when the toolbar is non-null, domesticStyle15Enabled is set, globalThemeEnabled is
     * off and the context is in domestic style 15. Turning on the global theme therefore switches
     * this style off.
     */
    public static boolean isDomesticStyle15Active(VToolbar toolbar) {
        if (toolbar == null || !toolbar.domesticStyle15Enabled || toolbar.globalThemeEnabled) {
            return false;
        }

        return VRomVersionUtils.isDomesticStyle15(toolbar.getContext());
    }

    /**
     * Classifies a ui mode. Passing false matches modes 4, 5 and 6, and passing true matches modes
     * 0 to 3. Mode -1 matches neither, and any value outside -1..6 matches both.
     * getMenuUimodePadding uses false to select its txt_bg dimens and true to select its icon_bg
     * dimens.
     */
    public static boolean isTextBackgroundType(int uimode, boolean isTextBackground) {

        if (uimode == -1) {
            return false;
        }

        if (uimode == 4 || uimode == 5 || uimode == 6) {
            return !isTextBackground;
        }

        if (uimode == 0 || uimode == 1 || uimode == 2 || uimode == 3) {
            return isTextBackground;
        }

        return true;
    }

    /**
     * The hit rect is in the parent's coordinates, so the event must be in that parent's
     * coordinate space, as it is in the parent's onTouchEvent. Coordinates are rounded, and
     * Rect.contains excludes the right and bottom edges. With a hit rect of 0,0,100,50, an x of
     * 99.6 rounds to 100 and falls outside.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }

        Rect hitRect = new Rect();
        view.getHitRect(hitRect);
        return hitRect.contains(Math.round(event.getX()), Math.round(event.getY()));
    }

    /**
     * True only for modes 1 and 2. The true test of isTextBackgroundType admits 0 to 3 and unknown
     * values, and the second check narrows that to 1 and 2.
     */
    public static boolean isRoundedMenuType(int uimode) {
        if (!isTextBackgroundType(uimode, true)) {
            return false;
        }

        return uimode == 1 || uimode == 2;
    }

    /**
     * The filled modes are 2, 3, 5 and 6, which is the union of isColorFilled (3, 6) and
     * isStrokeType (2, 5).
     */
    public static boolean isFilledMenuType(int uimode) {
        return uimode == 5 || uimode == 6 || uimode == 2 || uimode == 3;
    }

    /**
     * Solid color fill modes are 3 and 6 only. tintMenuBackground tests this before isStrokeType.
     */
    public static boolean isColorFilled(int uimode) {
        if (uimode == 6) {
            return true;
        }

        return uimode == 3;
    }

    /**
     * Stroke modes are 2 and 5 only. tintMenuBackground draws them with a transparent fill and a
     * stroke, and createCornerBackground with a stroke alone.
     */
    public static boolean isStrokeType(int uimode) {
        if (uimode == 5) {
            return true;
        }

        return uimode == 2;
    }

    /**
     * Does nothing for a null toolbar. Otherwise it forwards the toolbar's followSystemColor flag
     * and material UI mode, together with the callback, to VThemeIconUtils.setSystemColorOS4.
     */
    public static void applySystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 systemColorRom14) {
        if (toolbar == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, toolbar.followSystemColor, systemColorRom14, toolbar.getMaterialUIMode());
    }

    /**
     * Loads the expanded and collapsed logo icon sizes and offers each as a square pair. The
     * expanded size goes to setSecondIfUnset and the collapsed size to setFirstIfUnset.
     */
    public static void applyLogoIconSize(VToolbar toolbar, PointerState pointerState) {
        float[] logoIconSizes = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            logoIconSizes[0] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            logoIconSizes[1] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            logoIconSizes[0] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            logoIconSizes[1] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }
        pointerState.setSecondIfUnset(new float[]{logoIconSizes[0], logoIconSizes[0]});
        pointerState.setFirstIfUnset(new float[]{logoIconSizes[1], logoIconSizes[1]});
    }

    /**
     * Like applyLogoIconSize, but writes the arrays directly: upPoints gets the expanded size and
     * downPoints the collapsed size, both as square pairs.
     */
    public static void applyLogoSize(VToolbar toolbar, PointerState pointerState) {
        float[] logoSizes = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            logoSizes[0] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            logoSizes[1] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            logoSizes[0] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            logoSizes[1] = (float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }
        // -9999 marks a size that has not been set yet.
        float[] expandedSize = new float[]{logoSizes[0], logoSizes[0]};
        float[] upPoints = pointerState.upPoints;
        // A pair is written only when both entries are still -9999, so a pair with just one entry
        // set is left untouched.
        if (upPoints[0] == -9999.0F && upPoints[1] == -9999.0F) {
            pointerState.upPoints[0] = expandedSize[0];
            pointerState.upPoints[1] = expandedSize[1];
        }
        float[] collapsedSize = new float[]{logoSizes[1], logoSizes[1]};
        float[] downPoints = pointerState.downPoints;
        if (downPoints[0] == -9999.0F && downPoints[1] == -9999.0F) {
            pointerState.downPoints[0] = collapsedSize[0];
            pointerState.downPoints[1] = collapsedSize[1];
        }
    }

    /**
     * Only under the domestic 16 style are the expanded and collapsed symbol sizes passed to
     * VFontSizeLimitUtils.resetFontsizeIfneeded, with level 3 overseas and 4 elsewhere. The pad
     * layout changes which dimens are read only on overseas builds.
     */
    public static void applySymbolFontSize(VToolbar toolbar, PointerState pointerState) {
        Context context = toolbar.getContext();
        boolean isPad = toolbar.getResponsiveState().layoutType == 2;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (VRomVersionUtils.isOverSeas()) {
                if (isPad) {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_symbol_font_size_vos7_0), 3);
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_symbol_font_size_vos7_0), 3);
                } else {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0), 3);
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0), 3);
                }
            } else {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0), 4);
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, (float)VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0), 4);
            }
        }

        // getClass() throws NullPointerException for a null pointerState, so a null state fails at
        // this call.
        pointerState.getClass();
    }

    /**
     * True only when all of these hold: heading level 1, hasTitle, a non-null responsive state
     * whose layout type is not 2, displayImageOnly false, and the domestic 16 style off. A null
     * responsive state gives false.
     */
    public static boolean isLargeTitleVisible(VToolbar toolbar, boolean hasTitle, boolean displayImageOnly) {
        boolean visible = true;
        if (toolbar.getHeadingLevel() != 1) {
            visible = false;
            return visible;
        } else if (!hasTitle) {
            visible = false;
            return visible;
        } else {
            ResponsiveState mResponsiveState = toolbar.getResponsiveState();
            if (mResponsiveState != null && mResponsiveState.layoutType != 2) {
                if (displayImageOnly) {
                    visible = false;
                    return visible;
                } else {
                    return !VRomVersionUtils.isDomesticStyle16(toolbar.getContext());
                }
            } else {
                visible = false;
                return visible;
            }
        }
    }

    /**
     * Under the domestic 16 style the level is 5, or 4 on overseas builds. Without that style it
     * is 6, unless VFontSizeLimitUtils.isMaxDisplay(context, 6) is true, which gives 5.
     */
    public static int getFontScaleLevel(VToolbar toolbar) {
        int startValue = 5;
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (VRomVersionUtils.isOverSeas()) {
                startValue = 4;
            }
        } else if (!VFontSizeLimitUtils.isMaxDisplay(context, 6)) {
            startValue = 6;
        }

        return startValue;
    }

    /**
     * Sets per-element font scale levels on the toolbar view. Under the domestic 16 style the
     * center title and subtitle both get 4, or 3 overseas, and the side buttons get 5, or 4
     * overseas. A pad layout gets 6 for the title and buttons. Other layouts get 5 when
     * isMaxDisplay(context, 6) is true and 6 otherwise. Only the domestic 16 branch sets the
     * subtitle level, and its overseas test is VReflectionUtils.isOverSeas.
     */
    public static void applyFontScaleLevels(VToolbar toolbar, ToolbarView toolbarView) {
        Context context = toolbar.getContext();
        int fontScaleLevel;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            fontScaleLevel = VReflectionUtils.isOverSeas() ? 3 : 4;
            toolbarView.setFontScaleLevel_CenterTitle(fontScaleLevel);
            // Both the condition and the two values are reversed relative to the title line, so
            // the subtitle ends up with the same level as the title.
            fontScaleLevel = !VReflectionUtils.isOverSeas() ? 4 : 3;
            toolbarView.setFontScaleLevel_CenterSubTitle(fontScaleLevel);
            fontScaleLevel = VReflectionUtils.isOverSeas() ? 4 : 5;
            toolbarView.setFontScaleLevel_LeftButton(fontScaleLevel);
            fontScaleLevel = VReflectionUtils.isOverSeas() ? 4 : 5;
            toolbarView.setFontScaleLevel_RightButton(fontScaleLevel);
        } else if (toolbar.getResponsiveState().layoutType == 2) {
            toolbarView.setFontScaleLevel_CenterTitle(6);
            toolbarView.setFontScaleLevel_LeftButton(6);
            toolbarView.setFontScaleLevel_RightButton(6);
        } else {
            toolbar.getRomVersion();
            fontScaleLevel = VFontSizeLimitUtils.isMaxDisplay(toolbar.getContext(), 6) ? 5 : 6;
            toolbarView.setFontScaleLevel_CenterTitle(fontScaleLevel);
            toolbarView.setFontScaleLevel_LeftButton(fontScaleLevel);
            toolbarView.setFontScaleLevel_RightButton(fontScaleLevel);
        }
    }
}
