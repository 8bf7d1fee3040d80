package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;

import java.lang.reflect.Method;

import tablayout.TabLayout;

/**
 * Stand-in for the widget library's tab layout: the app's TabLayout with the vendor settings its
 * callers use (indicator offset, divider and blur switches, selection by index). The short names
 * are the ones its callers use.
 */
public class VTabLayout extends TabLayout {
    /** Cached reflective method of the tab text view (set by the tab item code). */
    public static Method cachedMethod;
    /** Cached reflective "setEnableFLayout" of the tab text view. */
    public static Method enableFLayoutMethod;

    /** Whether the indicator animates. */
    public boolean N0 = true;
    /** The indicator's vertical offset. */
    public int h2;
    private int dividerAlpha = 255;

    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Adds a tab with the text (short name C0). */
    public Tab C0(String text) {
        Tab tab = createTab();
        tab.setText(text);
        addTab(tab);
        return tab;
    }

    /** Returns the tab at the position (short name S). */
    public Tab S(int position) {
        return getTabAt(position);
    }

    /** Selects the tab at the position. */
    public void setSelectTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            selectTab(tab, true);
        }
    }

    /** Selects the tab at the position, animated or not (short name L0). */
    public void L0(int position, boolean animate) {
        setSelectTab(position);
    }

    /** Selects the tab at the position, animated or not (short name E0). */
    public void E0(int position, boolean animate) {
        setSelectTab(position);
    }

    /** Adds a listener of tab selection (short name K). */
    public void K(DeprecatedOnTabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    /** Sets the end padding of the tab row. */
    public void setTabLayoutPaddingEnd(int padding) {
        tabStrip.setPaddingRelative(tabStrip.getPaddingStart(), tabStrip.getPaddingTop(), padding, tabStrip.getPaddingBottom());
    }

    /** Sets the indicator's vertical offset. */
    public void setIndicatorOffsetY(int offset) {
        this.indicatorOffsetY = offset;
        invalidate();
    }

    /** Sets the indicator height. */
    public void setIndicatorHeight(int height) {
        setSelectedTabIndicatorHeight(height);
    }

    /** Sets the text size of the tabs' text, in pixels. */
    public void setTabTextSize(int px) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TabView) {
                ((TabView) child).textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    /** Sets the tab text colours. */
    public void setTabItemColors(ColorStateList colors) {
        setTabTextColors(colors);
    }

    /** Sets the tab text weight and caps its font scale. */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView != null) {
            VTextWeightUtils.setTextWeight60(textView);
            VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), textView, 5);
        }
    }

    /** Sets the background colour from a resource. */
    public void setBackgroundColorResId(int resId) {
        setBackgroundColor(VResUtils.getColor(getContext(), resId));
    }

    /** Sets whether the background blurs (no blur material here). */
    public void setBlurEnable(boolean enable) {
    }

    /** Sets whether tabs show the pointer hover effect (no hover effect here). */
    public void setHoverEffect(boolean enabled) {
    }

    /** Sets the divider alpha (0-255). */
    public void setDividerAlpha(int alpha) {
        this.dividerAlpha = alpha;
    }

    /** Sets the divider alpha (0-1). */
    public void setDividerAlpha(float alpha) {
        setDividerAlpha(Math.round(alpha * 255));
    }

    /** Sets how the indicator moves. */
    public void setMoveType(int type) {
    }

    /** Sets the tab switch animation. */
    public void setAnimationType(int type) {
    }
}
