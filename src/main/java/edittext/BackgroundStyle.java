/*
 * Holds the settings of an input box's rounded background and resolves them into a corner radius,
 * fill and stroke colour lists and a stroke width. EditTextBackgroundHelper reads these resolved
 * values to build a VRoundedCornerDrawable inside a RoundedInsetDrawable, and stores that wrapper
 * in insetDrawable. The apply and refresh methods later edit the stored wrapper in place, so they
 * do nothing before a background has been built. Each of them also requires hasBackground(), which
 * needs the style not to be suspended and backgroundResId to equal one specific drawable resource.
 */
package edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import account.login.helper.LoginUtils;

public final class BackgroundStyle extends StyleBase {
    /**
     * 是否跟随系统圆角
     */
    public boolean followSystemFillet = false;
    /**
     * Base radius in pixels; zero or less means square corners, because resolveCornerRadius() then
     * returns 0 and refreshRadius() stops early.
     */
    public int cornerRadiusPx;

    public int validationState; // 2: 红色（错误）样式

    public int lineColorResId;
    /**
     * applyAnimatedColors() overwrites this on every frame, so after an animation
     * resolveStrokeColors() keeps returning the last animated colour until this is reset to null.
     */
    public ColorStateList strokeColors; // 状态色（优先级最高，跳过 getColorStateList）

    /**
     * 背景宽度（默认 -1）
     */
    public int width;

    /**
     * 背景高度（默认 -1）
     */
    public int height;

    /**
     * 固定填充色（非 null 时跳过 VResUtils.getColor()，不再逐状态拼接色号）
     */
    public Integer fillColorOverride;

    /**
     * 默认描边宽度
     */
    public int defaultStrokeWidth;

    /**
     * 描边宽度覆盖值（非 null 时优先使用）
     */
    public Integer strokeWidthOverride;

    /**
     * 背景色资源 ID
     */
    public int fillColorResId;

    /**
     * 副背景色资源 ID（非透明时用于生成状态色）
     */
    public int secondaryColorResId;

    /**
     * 起始内边距（Integer.MIN_VALUE 时使用视图的 paddingStart）
     */
    public int paddingStartOverride;

    /**
     * 结束内边距（Integer.MIN_VALUE 时使用视图的 paddingEnd）
     */
    public int paddingEndOverride;

    /**
     * 描边四边隐藏控制标志位, 8 隐藏左 4 隐藏上 2 隐藏右 1 隐藏下
     */
    public int strokeSides;

    /**
     * 背景上下两侧的内缩距离
     */

    public int topOffset;

    /**
     * 确认当前是否使用背景的paddingStart,paddingEnd
     */
    public boolean useViewPadding;

    //布局 inset 背景绘制数据包装容器

    public RoundedInsetDrawable insetDrawable;

    public BackgroundStyle(Context context) {
        super(context);
    }

    /**
     * Narrows the base rule: instead of any id other than -1, only this one drawable resource
     * counts as a background.
     */
    @Override
    public final boolean hasBackground() {
        return !suspended &&
                (backgroundResId == R.drawable.torviria_vedittext_default_background_rom13_5);
    }


    /**
     * Acts only with a non-null view, followSystemFillet on, a background present, a
     * VRoundedCornerDrawable inside the wrapper and a positive cornerRadiusPx.
     */
    public final void refreshRadius(View view) {
        if (view != null && followSystemFillet) {
            if (!hasBackground()) {
                return;
            }
            DrawableWrapper wrapper = getActiveDrawable();
            if (wrapper != null && (wrapper.getDrawable() instanceof VRoundedCornerDrawable)) {
                if (this.cornerRadiusPx <= 0) {
                    return;
                }

                int radius = resolveCornerRadius();
                applyCornerRadius(radius, view);
            }
        }

    }

    /**
     * Returns 0 for a non-positive cornerRadiusPx and cornerRadiusPx itself when not following the
     * system. Otherwise it returns a system dimension, and in that case cornerRadiusPx only acts
     * as an on switch; its value is ignored.
     */
    public final int resolveCornerRadius() {
        if (this.cornerRadiusPx <= 0) {
            return 0;
        } else if (!followSystemFillet) {
            return this.cornerRadiusPx;
        }
        // The rom13_5 dimension set is used when isAarOverSeasMergeRom(merge) holds, or when
        // isAarOverSeas() is false and merge is at most 14.0; otherwise the rom15_0 set is used.
        // For example, merge 14.0 with isAarOverSeas() false always gets rom13_5.
        float merge = VRomVersionUtils.getMergedRomVersion(context);
        return VResUtils.getDimensionPixelSize(context, VDeviceUtils.isAarOverSeasMergeRom(merge) ? VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5) : (!VDeviceUtils.isAarOverSeas() && merge <= 14.0F) ? VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5) : VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_fillet_s_value_rom15_0, R.dimen.torviria_vedittext_fillet_m_value_rom15_0, R.dimen.torviria_vedittext_fillet_l_value_rom15_0, R.dimen.torviria_vedittext_fillet_xl_value_rom15_0));
    }


    public final RoundedInsetDrawable getActiveDrawable() {
        if (!hasBackground()) {
            return null;
        }
        return this.insetDrawable;
    }


    /**
     * 解析正常状态下的 ColorStateList。
     * <p>若 {@link #fillColorOverride} 非 null，直接使用该固定色构造 CSL，跳过资源/拼接逻辑；
     * 否则走默认的资源拼接路径。</p>
     *
     * @return 正常色 ColorStateList
     */
    public final ColorStateList resolveFillColor() {
        if (this.fillColorOverride != null) {
            // The override becomes a single-colour list, so validationState 2 does not turn the
            // fill red while it is set.
            return LoginUtils.buildTextColorStateList(this.fillColorOverride);
        }
        Context ctx = this.context;
        int fillColor = VResUtils.getColor(ctx, this.fillColorResId);
        int darkBack = VResUtils.getColor(ctx, this.secondaryColorResId);
        // The red fill applies only when the fill colour is non-zero; a fill of 0 falls through to
        // the normal path even in the error state.
        if (fillColor != 0 && this.validationState == 2) {
            float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(ctx);
            return LoginUtils.buildTextColorStateList(VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion) ? VResUtils.getColor(ctx, R.color.torviria_vedittext_bg_solid_red_rom13_5) : VResUtils.getColor(ctx, VRomVersionUtils.isRomLessThanOS5_0(mergedRomVersion) ? R.color.torviria_vedittext_bg_solid_red_rom13_5 : R.color.torviria_vedittext_bg_solid_red_rom15_0));
        }
        // Without a secondary colour the list holds one colour. Otherwise generateStateListColors
        // gets the fill colour in every argument except the second, which takes the secondary
        // colour.
        return darkBack == 0 ? LoginUtils.buildTextColorStateList(fillColor) : VViewUtils.generateStateListColors(fillColor, darkBack, fillColor, fillColor, fillColor);
    }

    /**
     * 解析描边 ColorStateList。
     *
     * @return 描边 ColorStateList
     */
    // 判断线色
    public final ColorStateList resolveStrokeColors() {
        if (this.strokeColors != null) {
            return this.strokeColors;
        }
        Context ctx = this.context;
        if (this.hasVisibleStroke()) {
            return this.validationState == 2 ? LoginUtils.buildTextColorStateList(VResUtils.getColor(ctx, R.color.torviria_vedittext_line_color_red_rom13_5)) : LoginUtils.getColorStateList(VRomVersionUtils.getMergedRomVersion(ctx), VResUtils.getColor(ctx, this.lineColorResId));
        }
        // Without a visible stroke the line colour is still used, as one flat colour. For the red
        // line resource this is the red itself, and for the transparent default it is 0.
        return LoginUtils.buildTextColorStateList(VResUtils.getColor(ctx, this.lineColorResId));
    }

    /**
     * 当前状态对应的描边宽度（px）。
     *
     * @return 描边宽度
     */
    public final int resolveStrokeWidth() {
        return this.strokeWidthOverride != null ? this.strokeWidthOverride : this.defaultStrokeWidth;
    }

    /**
     * 判断是否存在可见描边。
     * <p>红色描边始终认为不可见。
     * 其余情况下，<b>描边色非透明</b>且<b>背景绘制层存在</b>时才判定为可见。</p>
     *
     * @return true 表示描边在视觉上可见
     */
    public final boolean hasVisibleStroke() {
        // The test is on the resource id, not on the resolved colour, so the red line resource
        // never counts as visible, even though resolveStrokeColors() still returns it as a flat
        // colour.
        if (this.lineColorResId == R.color.torviria_vedittext_line_color_red_rom13_5) {
            return false;
        }
        return VResUtils.getColor(this.context, this.lineColorResId) != 0 && this.hasBackground();
    }

    // ===================== 样式应用 =====================

    /**
     * 圆角（像素）。
     *
     * <p>仅当 {@link #followSystemFillet} 为 {@code true} 且存在背景时生效，
     * 会同步到当前 {@link VRoundedCornerDrawable}、外层包装 Drawable 与宿主视图上。</p>
     *
     * @param radius 圆角（像素）
     * @param view   宿主视图
     */
    public final void applyCornerRadius(int radius, View view) {
        // Uses the same guards as refreshRadius() except the positive-radius check, so a radius of
        // 0 passed here does square the corners.
        if (view != null && followSystemFillet) {
            if (hasBackground()) {
                RoundedInsetDrawable insetDrawable = getActiveDrawable();
                if (insetDrawable == null) {
                    return;
                }
                Drawable drawable = insetDrawable.getDrawable();
                if (drawable instanceof VRoundedCornerDrawable) {
                    VRoundedCornerDrawable roundedCornerDrawable = (VRoundedCornerDrawable) drawable;
                    roundedCornerDrawable.mutate();
                    float radiusPx = radius;
                    roundedCornerDrawable.setCornerRadius(radiusPx);
                    insetDrawable.mutate();
                    // The wrapper keeps its own radius array, which draw() uses for the clip path,
                    // so both layers must get the value; this call also recomputes the wrapper's
                    // bounds.
                    insetDrawable.setCornerRadius(radiusPx);
                    VViewUtils.setViewRadius(view, radiusPx);
                }
            }
        }
    }

    /**
     * 样式边框（strokeWidth + {@link ColorStateList} 颜色）。
     *
     * <p>设置后会立即同步到当前 {@link VRoundedCornerDrawable}，
     * 并按新的描边宽度更新外层包装 Drawable 的边界。</p>
     *
     * @param strokeWidth      描边宽度（像素）
     * @param strokeColorStates 描边颜色状态列表
     */
    public final void applyStroke(int strokeWidth, ColorStateList strokeColorStates) {
        DrawableWrapper wrapper = getActiveDrawable();
        VRoundedCornerDrawable drawable = null;
        if (wrapper != null) {
            Drawable wrappedDrawable = wrapper.getDrawable();
            if (wrappedDrawable instanceof VRoundedCornerDrawable) {
                drawable = (VRoundedCornerDrawable) wrappedDrawable;
            }
        }
        RoundedInsetDrawable insetDrawable = getActiveDrawable();
        if (drawable != null && insetDrawable != null) {
            drawable.mutate();
            drawable.setStroke(strokeWidth, strokeColorStates);
            // The wrapper keeps its own copy of the width, because updateBounds() pushes hidden
            // sides out by it and draw() trims them by it; without this line the hidden edges keep
            // the old offset.
            insetDrawable.strokeInsets.strokeWidth = strokeWidth;
            insetDrawable.updateBounds();
            insetDrawable.invalidateSelf();
        }
    }

    /**
     * Fills the wrapper's padding rectangle, which updateBounds() subtracts from the view's size.
     * Left and right come from the overrides or the view's padding only when useViewPadding is
     * true, and are 0 otherwise; top and bottom both take topOffset.
     */
    public final void applyPadding(View view) {
        if (this.insetDrawable == null) {
            return;
        }
        if (!hasBackground()) {
            return;
        }
        int[] paddings = {0, 0};
        if (this.insetDrawable != null && hasBackground() && useViewPadding) {
            // 外层内外边距赋值
            int paddingStart = this.paddingStartOverride == Integer.MIN_VALUE ? view.getPaddingStart() : this.paddingStartOverride;
            paddings[0] = paddingStart;
            int paddingEnd = this.paddingEndOverride == Integer.MIN_VALUE ? view.getPaddingEnd() : this.paddingEndOverride;
            paddings[1] = paddingEnd;
        }
        // Example: start 16, end 8 and topOffset 4 give Rect(16, 4, 8, 4), which updateBounds()
        // turns into bounds (16, 4, width - 8, height - 4).
        Rect rect = new Rect(paddings[0], this.topOffset, paddings[1], this.topOffset);
        RoundedInsetDrawable insetDrawable = this.insetDrawable;
        insetDrawable.padding.set(rect);
        insetDrawable.updateBounds();
    }

}
