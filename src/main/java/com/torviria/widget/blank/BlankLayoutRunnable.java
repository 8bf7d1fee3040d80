/*
 * Adjusts a VBlankView to its measured sizes. It compares the height of the first child with the
 * view's height inside its padding. Overflowing content gets the centre buttons rebuilt side by
 * side, and other content gets them stacked. The icon is hidden when the buttons are horizontal
 * and the space is short. It reads and writes VBlankView's buttonOrientation and calls
 * layoutCenterButtons. The view must already be laid out, because getHeight is read.
 */
package com.torviria.widget.blank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 布局展示逻辑
 */
public final class BlankLayoutRunnable implements Runnable {
    public final VBlankView blankView;

    public BlankLayoutRunnable(VBlankView blankView) {
        this.blankView = blankView;
    }

    @Override
    public final void run() {
        boolean iconDrawableInitialized = VBlankView.sIconDrawableInitialized;

        VBlankView v = blankView;
        View content = v.getChildAt(0);
        if (null == content) {
            // Without a child there is nothing to measure, so the layout is left unchanged.
            return;
        }

        final int viewHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        final int contentHeight = content.getHeight();

        // For example, 600 px of space inside the padding and 700 px of content gives canScroll
        // true, which selects HORIZONTAL buttons to save height.
        boolean canScroll = contentHeight > viewHeight;
        LinearLayout buttonLayout = v.centerButtonLayout;
        VLogUtils.i("VBaseBlankView", "canScroll:" + canScroll + ", contentHeight = " + contentHeight + ", visibleHeight = " + viewHeight + ", getOrientation = " + buttonLayout.getOrientation());

        VBlankView.LayoutMode newLayoutMode = canScroll ? VBlankView.LayoutMode.HORIZONTAL : VBlankView.LayoutMode.VERTICAL;

        ImageView iconView = v.iconView;

        // When the heights are exactly equal the buttons are not rebuilt, and only the icon
        // visibility below is updated.
        if (contentHeight != viewHeight) {
            if (newLayoutMode == VBlankView.LayoutMode.HORIZONTAL && buttonLayout.getOrientation() != LinearLayout.HORIZONTAL) {
                if (v.centerButtonMode) {
                    // In centre-button mode the new orientation is used only for this rebuild and
                    // then restored, so the stored buttonOrientation keeps its earlier value.
                    int originButtonOrientation = v.buttonOrientation;
                    buttonLayout.removeAllViews();
                    v.buttonOrientation = LinearLayout.HORIZONTAL;
                    v.layoutCenterButtons();
                    v.buttonOrientation = originButtonOrientation;
                } else {
                    buttonLayout.removeAllViews();
                    // Outside centre-button mode the new orientation stays in buttonOrientation.
                    v.buttonOrientation = LinearLayout.HORIZONTAL;
                    v.layoutCenterButtons();
                }
            } else if (newLayoutMode == VBlankView.LayoutMode.VERTICAL && buttonLayout.getOrientation() != LinearLayout.VERTICAL) {
                if (v.centerButtonMode) {
                    int originButtonOrientation = v.buttonOrientation;
                    buttonLayout.removeAllViews();
                    v.buttonOrientation = LinearLayout.VERTICAL;
                    v.layoutCenterButtons();
                    v.buttonOrientation = originButtonOrientation;
                } else {
                    buttonLayout.removeAllViews();
                    v.buttonOrientation = LinearLayout.VERTICAL;
                    v.layoutCenterButtons();
                }
                // A switch to vertical buttons always shows the icon again.
                VViewUtils.setVisibility(iconView, View.VISIBLE);
            }
        }

        if (buttonLayout.getOrientation() != LinearLayout.HORIZONTAL) {
            VViewUtils.setVisibility(iconView, View.VISIBLE);
        } else {
            // With horizontal buttons, the icon gives way first when less than 171 dp of height is
            // available.
            VViewUtils.setVisibility(iconView, viewHeight < VPixelUtils.dp2Px(171.0f) ? View.GONE : View.VISIBLE);
        }
    }
}
