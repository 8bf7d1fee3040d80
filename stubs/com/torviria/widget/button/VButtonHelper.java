package com.torviria.widget.button;

import android.animation.ValueAnimator;

/** Stand-in for the widget library's colour helper of a VButton used as a tab: normal and selected fill and text colours, applied to its button. */
public class VButtonHelper {
    public final VButton button;
    public int normalFillColor;
    public int selectedFillColor;
    public int currentNormalFillColor;
    public int currentSelectedFillColor;
    public int normalTextColor;
    public int selectedTextColor;
    public int currentNormalTextColor;
    public int currentSelectedTextColor;
    public ValueAnimator fillColorAnimator;
    public ValueAnimator textColorAnimator;
    /** Whether the tab is selected. */
    public boolean checked;
    /** Whether the button is a tab item. */
    public boolean isTabItem;

    public VButtonHelper(VButton button) {
        this.button = button;
    }

    /** Paints the fill colour. */
    public void applyFillColor(int color) {
        button.setFillColor(color);
    }

    /** Paints the text colour. */
    public void applyTextColor(int color) {
        button.setTextColor(color);
    }

    /** Shows the selected colours. */
    public void onTabSelected() {
        checked = true;
        applyFillColor(currentSelectedFillColor);
        applyTextColor(currentSelectedTextColor);
    }

    /** Shows the normal colours. */
    public void resetState() {
        checked = false;
        applyFillColor(currentNormalFillColor);
        applyTextColor(currentNormalTextColor);
    }
}
