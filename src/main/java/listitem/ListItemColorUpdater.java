/*
 * Recolors a list item's texts, arrow icon and divider for whichever mode the theme helper
 * selects: dynamic day, dynamic night or the resource defaults. Every view, flag and resource id
 * comes from the holder, and the holder's cacheMap and arrowTintResId are rewritten along the way.
 * The arrow goes through one pipeline in each mode: load the drawable, put the target color into
 * cacheMap under "ARROW_RIGHT_NORMAL", fill the vector with it, then pass it through
 * ColorTintUtils.applyTint with the holder's themed and filled flags. When the holder applies the
 * global theme, the dynamic modes leave the arrow alone and the default mode sets it untinted.
 */
package listitem;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmerel.account.R;
import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

import tint.ColorTintUtils;

/**
 * 列表项颜色更新器
 */
public final class ListItemColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Shared rather than copied: the updater reads and writes the holder's fields directly.
     */
    public final ListItemBase holder;

    public ListItemColorUpdater(ListItemBase holder) {
        this.holder = holder;
    }

    /**
     * Day palette: all four texts take neutral tones, the title one step and the three secondary
     * texts a shared second step, so they stay distinct from the title.
     */
    @Override
    public final void setMyDynamicColor() {
        // 设置普通模式颜色
        VViewUtils.setTextColor(holder.titleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_10));
        VViewUtils.setTextColor(holder.subtitleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_70));
        VViewUtils.setTextColor(holder.descriptiveTitleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_70));
        VViewUtils.setTextColor(holder.summaryView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_70));

        // Skipped when there is no arrow or the global theme owns it; visibility is not checked
        // here, unlike the default path.
        if (holder.arrowView != null && !holder.applyGlobalTheme) {
            int color = VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                    VThemeIconUtils.MY_INDEX_70);
            Drawable drawable = VResUtils.getDrawable(holder.contextBridge, holder.arrowIconResId);
            // Clearing first leaves the arrow key as the only fill entry, so colors from an
            // earlier mode cannot carry over.
            if (holder.cacheMap != null) {
                holder.cacheMap.clear();
                holder.cacheMap.put("ARROW_RIGHT_NORMAL", color);
            }

            // The filled vector is wrapped by applyTint, then tinted once more with the same color
            // through setTintColor.
            Drawable vectorDrawableC = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, holder.cacheMap);
            ColorTintUtils tintUtils = ColorTintUtils.getInstance();
            ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
            // These icon parameters are identical in all three modes, so a change here must be
            // mirrored in the other two.
            iconParams.iconId = 1074472;
            iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
            iconParams.colorType = ColorType.ICON_G6;
            iconParams.tintEnabled = true;
            iconParams.symbolEnabled = true;
            iconParams.drawable = vectorDrawableC;
            drawable = (Drawable) tintUtils.applyTint(holder.contextBridge, iconParams,
                    holder.arrowIconThemed, holder.arrowIconFilled);
            ColorTintUtils.getInstance().setTintColor(0, color, drawable);
            holder.arrowView.setImageDrawable(drawable);
        }

        // The divider takes the title tone at alpha 38 of 255, about 15% opacity.
        if (holder.dividerDrawable != null) {
            int color = VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                    VThemeIconUtils.MY_INDEX_10);
            holder.dividerDrawable.setTint(VResUtils.setAlphaComponent(color, 38));
        }
    }

    /**
     * Night palette swaps the tone steps: the title moves to step 90, the secondary texts to step
     * 50, and the arrow matches the secondary texts.
     */
    @Override
    public final void setMyDynamicColorNightMode() {
        // 设置暗黑模式颜色
        VViewUtils.setTextColor(holder.titleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_90));
        VViewUtils.setTextColor(holder.subtitleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_50));
        VViewUtils.setTextColor(holder.descriptiveTitleView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_50));
        VViewUtils.setTextColor(holder.summaryView,
                VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                        VThemeIconUtils.MY_INDEX_50));

        // Same arrow pipeline as the day mode, only with the night secondary tone.
        if (holder.arrowView != null && !holder.applyGlobalTheme) {
            int color = VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                    VThemeIconUtils.MY_INDEX_50);
            Drawable drawable = VResUtils.getDrawable(holder.contextBridge, holder.arrowIconResId);
            if (holder.cacheMap != null) {
                holder.cacheMap.clear();
                holder.cacheMap.put("ARROW_RIGHT_NORMAL", color);
            }

            Drawable vectorDrawableC = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, holder.cacheMap);
            ColorTintUtils tintUtils = ColorTintUtils.getInstance();
            ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
            iconParams.iconId = 1074472;
            iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
            iconParams.colorType = ColorType.ICON_G6;
            iconParams.tintEnabled = true;
            iconParams.symbolEnabled = true;
            iconParams.drawable = vectorDrawableC;
            drawable = (Drawable) tintUtils.applyTint(holder.contextBridge, iconParams,
                    holder.arrowIconThemed, holder.arrowIconFilled);
            ColorTintUtils.getInstance().setTintColor(0, color, drawable);
            holder.arrowView.setImageDrawable(drawable);
        }

        if (holder.dividerDrawable != null) {
            int color = VThemeIconUtils.getMyDynamicColorByType(holder.contextBridge, VThemeIconUtils.MY_NEUTRAL,
                    VThemeIconUtils.MY_INDEX_90);
            // The night divider uses alpha 51 of 255, 20%, a little stronger than the day 15%.
            holder.dividerDrawable.setTint(VResUtils.setAlphaComponent(color, 51));
        }
    }

    /**
     * Restores the resource colors stored on the holder. Everything runs in one try, so an
     * exception is logged and stops the remaining steps, which can leave some views recolored and
     * others not.
     */
    @Override
    public final void setViewDefaultColor() {
        try {
            // 设置默认颜色
            VViewUtils.setTextColorResId(holder.titleView, holder.titleColorResId);
            VViewUtils.setTextColorResId(holder.subtitleView, holder.subtitleColorResId);
            VViewUtils.setTextColorResId(holder.descriptiveTitleView, holder.descriptiveTitleColorResId);
            VViewUtils.setTextColorResId(holder.summaryView, holder.summaryColorResId);

            // Unlike the dynamic modes, the arrow is only touched while visible.
            if (holder.arrowView != null && holder.arrowView.getVisibility() == View.VISIBLE) {
                Drawable drawable = VResUtils.getDrawable(holder.contextBridge, holder.arrowIconResId);
                int tintColor;
                boolean isAccessibility = VAccessibilityUtils.isAccessibilityEnabled(holder.contextBridge);
                // The accessibility color applies only when both conditions hold; arrowTintResId
                // is stored on the holder for the fill below and for any later reader.
                if (holder.isVos6OrAbove && isAccessibility) {
                    holder.arrowTintResId = R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0;
                    tintColor = R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0;
                } else {
                    holder.arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    tintColor = R.color.torviria_vlistitem_arrow_color_rom13_0;
                }

                // Globally themed items get the plain drawable.
                if (!holder.applyGlobalTheme) {
                    // The newer branch fills the vector through cacheMap with arrowTintResId's
                    // color and re-tints afterwards only when accessibility is on.
                    if (holder.isVos6OrAbove) {
                        if (holder.cacheMap != null) {
                            holder.cacheMap.clear();
                            holder.cacheMap.put("ARROW_RIGHT_NORMAL", holder.contextBridge.getResources().getColor(
                                    holder.arrowTintResId));
                        }

                        Drawable vectorDrawableC = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, holder.cacheMap);
                        ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                        ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
                        iconParams.iconId = 1074472;
                        iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
                        iconParams.colorType = ColorType.ICON_G6;
                        iconParams.tintEnabled = true;
                        iconParams.symbolEnabled = true;
                        iconParams.drawable = vectorDrawableC;
                        drawable = (Drawable) tintUtils.applyTint(holder.contextBridge, iconParams,
                                holder.arrowIconThemed, holder.arrowIconFilled);
                        if (isAccessibility) {
                            ColorTintUtils.getInstance().setTintColor(0,
                                    holder.contextBridge.getResources().getColor(
                                            R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0),
                                    drawable);
                        }
                        holder.arrowView.setImageDrawable(drawable);
                    } else {
                        // The older branch skips the vector fill and tints the whole drawable with
                        // SRC_IN, which keeps each pixel's alpha but replaces its color, before
                        // the same applyTint step.
                        Drawable tintedDrawable = VViewUtils.tintDrawableColor(drawable,
                                ColorStateList.valueOf(VResUtils.getColor(
                                        holder.contextBridge,
                                        tintColor)), PorterDuff.Mode.SRC_IN);
                        ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                        ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
                        iconParams.iconId = 1074472;
                        iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
                        iconParams.colorType = ColorType.ICON_G6;
                        iconParams.tintEnabled = true;
                        iconParams.symbolEnabled = true;
                        iconParams.drawable = tintedDrawable;
                        holder.arrowView.setImageDrawable((Drawable) tintUtils.applyTint(holder.contextBridge,
                                iconParams,
                                holder.arrowIconThemed, holder.arrowIconFilled));
                    }
                } else {
                    holder.arrowView.setImageDrawable(drawable);
                }
            }
        } catch (Exception e) {
            // The failure is only logged, not rethrown.
            VLogUtils.d("vlistitem_6.1.0.3", "setViewDefaultColor failed");
        }
    }
}
