/*
 * Styles one tab item as a VButton. The constructor resolves normal and selected fill and text
 * colors from theme resources. Under a global theme it uses a separate set of resources. It writes
 * these colors into the button helper, ends any running color animations and applies the color for
 * the helper's current checked state. It then fixes size, padding and text size. setSelected
 * resets the helper and switches font weight and style before the base selection runs. Most other
 * TabItemStyler hooks do nothing, and getIconView returns null.
 */
package com.torviria.widget.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.button.VButtonHelper;

import lighteffect.LightEffectDrawable;

import app.tabs.TabItemStyler;

import tablayout.StartOverEffectCallback;

public class VTabItemButtonStyleImpl extends VButton implements TabItemStyler {

    // 缺省主题色
    public int themeMainColor;
    /**
     * Pixel size read from a dimension resource; setOffset later overwrites it with the given
     * offset.
     */
    public float textSize;

    public Context context;
    public final TextView textView;
    public int normalColor;
    public int selectedColor;
    // 选中字重
    private static final int DEFAULT_FONT_WEIGHT_SELECTED = 600;
    /**
     * The 600/400 pair is used when isOverSeas is true, the 70/60 pair otherwise.
     */
    private static final int DEFAULT_FONT_WEIGHT_EMUI_SELECTED = 70;
    // 未选中字重
    private static final int DEFAULT_FONT_WEIGHT_UNSELECTED = 400;
    private static final int DEFAULT_FONT_WEIGHT_EMUI_UNSELECTED = 60;

    public int normalTextColor;

    public VTabItemButtonStyleImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, R.style.VTabItem_Button_Style);
        this.context = context;

        // Without a global theme, this.context is replaced by the ResMapManager result. Every
        // later resource read in the constructor goes through whichever context was chosen here.
        if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            this.context = ResMapManager.byRomVer(context);
        }
        // Captured after the possible substitution, so the global-theme check below uses the same
        // context as the resource reads.
        Context appCtx = this.context;
        textView = getButtonTextView();
        normalTextColor = VResUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        themeMainColor = VThemeIconUtils.getThemeMainColor(this.context);
        normalColor = VResUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        // Derived from the theme color read just above; the global-theme branch below may replace
        // it.
        selectedColor = VViewUtils.colorPlusAlpha(themeMainColor, 0.15f);
        boolean vivoSkin = VGlobalThemeUtils.isApplyGlobalTheme(appCtx);
        // The theme color is reread from the blue-text resource. If it equals the fixed literal,
        // the theme and normal text colors come from global identifiers and both fills use factor
        // 0.2. Otherwise gray and blue fill resources are used directly.
        if (vivoSkin) {
            themeMainColor = VResUtils.getColor(this.context, R.color.torviria_button_fill_alpha_blue_text_color_rom13_0);
            if (themeMainColor == Color.parseColor("#579CF8")) {
                themeMainColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context,
                        "title_btn_text_defualt_normal_light", "color", "vivo"));
                normalTextColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context,
                        "text_menu_color", "color", "vivo"));
                this.selectedColor = VViewUtils.colorPlusAlpha(themeMainColor, 0.2f);
        this.normalColor = VViewUtils.colorPlusAlpha(normalTextColor, 0.2f);
            } else {
                normalTextColor = VResUtils.getColor(this.context, R.color.torviria_button_fill_gray_text_color_rom13_0);
                this.normalColor = VResUtils.getColor(this.context, R.color.torviria_button_fill_gray_color_rom13_0);
                this.selectedColor = VResUtils.getColor(this.context, R.color.torviria_button_fill_alpha_blue_color_rom13_0);
            }
        }
        textSize = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_normal_text_size);

        // A color of 0 keeps the helper's current value
        int normal = this.normalColor;
        int selected = this.selectedColor;
        int normalText = normalTextColor;
        int selectedText = themeMainColor;
        VButtonHelper helper = this.buttonHelper;
        // For example, a resource that resolves to 0 leaves the fill the style already gave the
        // helper. The base and current fields are always set together so both hold the same value.
        if (normal == 0) {
            normal = helper.normalFillColor;
        }
        helper.normalFillColor = normal;
        helper.currentNormalFillColor = normal;

        if (selected == 0) {
            selected = helper.selectedFillColor;
        }
        helper.selectedFillColor = selected;
        helper.currentSelectedFillColor = selected;

        if (normalText == 0) {
            normalText = helper.normalTextColor;
        }
        helper.normalTextColor = normalText;
        helper.currentNormalTextColor = normalText;

        if (selectedText == 0) {
            selectedText = helper.selectedTextColor;
        }
        helper.selectedTextColor = selectedText;
        helper.currentSelectedTextColor = selectedText;
        // A started animator is ended first, so its final update comes before the explicit apply
        // calls below and cannot overwrite them.
        ValueAnimator fillAnimator = helper.fillColorAnimator;
        if (fillAnimator != null && fillAnimator.isStarted()) {
            helper.fillColorAnimator.end();
        }
        ValueAnimator textAnimator = helper.textColorAnimator;
        if (textAnimator != null && textAnimator.isStarted()) {
            helper.textColorAnimator.end();
        }
        // Chooses selected or normal colors from helper.checked, so an item that is already
        // checked shows the selected fill at once.
        helper.applyFillColor(helper.checked ? helper.currentSelectedFillColor : helper.currentNormalFillColor);
        helper.applyTextColor(helper.checked ? helper.currentSelectedTextColor : helper.currentNormalTextColor);
        // Uses the pad minimum width when VDeviceUtils.isPad() is true, otherwise the phone width.
        setMinWidth(VResUtils.getDimensionPixelSize(this.context, VDeviceUtils.isPad() ? R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        setMarqueeIsCoverCN(true);
        // The button does not take clicks itself, and helper.isTabItem marks it for the helper as
        // a tab item.
        setClickable(false);
        helper.isTabItem = true;
        setIsInterceptStateColorComp(false);
        //预留间距
        int paddingStartEnd = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // The domestic style 16 layout pads all four sides equally. Otherwise only start and end
        // change, and the style's top and bottom padding is kept.
        if (VRomVersionUtils.isDomesticStyle16(this.context)) {
            setPaddingRelative(paddingStartEnd, paddingStartEnd, paddingStartEnd, paddingStartEnd);
        } else {
            setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value read from the dimension.
        setButtonTextSize(0, textSize);
        // Both the button and its inner text view are kept out of the accessibility tree.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * No effect for this item type, as its existing comment says.
     */
    public void setStartOverEffectCallback(StartOverEffectCallback callback) {
        // 不适用
    }

    @Override
    public final void setAnimationEnabled(boolean enabled) {
    }

    @Override
    public final void setOffset(float offset, float resetText) {
        // Only stores the value; resetText is ignored and the displayed text size is not reapplied
        // here.
        textSize = offset;
    }

    @Override
    public ImageView getIconView() {
        // There is no icon view, so callers must handle null.
        return null;
    }

    @Override
    public void setTabLayoutArea(int type) {
    }

    public void setTabLayoutAmbientDrawable(LightEffectDrawable ambientDrawable) {
    }

    public void setTabLayoutBorderDrawable(LightEffectDrawable borderDrawable) {
    }

    @Override
    public void setIndicatorColor(int color) {
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setIndicatorHeight(int height) {
    }

    @Override
    public TextView getTextView() {
        // The same view the constructor cached in textView.
        return super.getButtonTextView();
    }

    public void setLineWidth(int lineWidth) {
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
    }

    @Override
    public void setAnimationDuration(int animationDuration) {
    }

    @Override
    public void setSelected(boolean selected) {
        // resetState runs before any selection change. onTabSelected is called only when
        // selecting.
        VButtonHelper delegate = buttonHelper;
        delegate.resetState();
        if (VRomVersionUtils.isOverSeas()) {
            if (selected) {
                delegate.onTabSelected();
                setFontWeight(DEFAULT_FONT_WEIGHT_SELECTED);
                applySelectedStyle();
            } else {
                setFontWeight(DEFAULT_FONT_WEIGHT_UNSELECTED);
                applyUnselectedStyle();
            }
        } else {
            if (selected) {
                delegate.onTabSelected();
                setFontWeight(DEFAULT_FONT_WEIGHT_EMUI_SELECTED);
                applySelectedStyle();
            } else {
                setFontWeight(DEFAULT_FONT_WEIGHT_EMUI_UNSELECTED);
                applyUnselectedStyle();
            }
        }
        // The View selection state changes only after the font weight and style have been applied.
        super.setSelected(selected);
    }

    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
    }

    @Override
    public void setColors(ColorStateList colors) {
        // Reads the enabled and enabled-selected states, falling back to the text view's current
        // color. The values are only stored in these fields; the helper colors set in the
        // constructor stay as they are.
        normalColor = colors.getColorForState(LinearLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = colors.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
    }

    @Override
    public void setFollowNightSystemColor(boolean followSystemNightMode) {
        // Forwards unchanged to VButton.
        super.setFollowNightSystemColor(followSystemNightMode);
    }

    @Override
    public void setFollowSystemColor(boolean b) {
        super.setFollowSystemColor(b);
    }

}
