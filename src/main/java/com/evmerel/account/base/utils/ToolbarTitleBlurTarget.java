/*
 * Turns the scroll top alpha into the toolbar's title divider visibility plus either its blur
 * alpha or its divider alpha, chosen by the toolbar's l0 flag. The bottom alpha is ignored.
 */
package com.evmerel.account.base.utils;

import com.torviria.widget.toolbar.VToolbar;

import scrollblur.ScrollAlphaListener;

public final class ToolbarTitleBlurTarget implements ScrollAlphaListener {
    public final VToolbar toolbar;

    public ToolbarTitleBlurTarget(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void setTopAlpha(float alpha) {
        VToolbar toolbar1 = this.toolbar;
        float f = alpha;
        // Any non-zero value, even 0.01, shows the divider. Only exactly 0 hides it.
        if (f != 0f) {
            toolbar1.setTitleDividerVisibility(true);
        } else {
            toolbar1.setTitleDividerVisibility(false);
        }

        if (toolbar1.l0) {
            toolbar1.setVToolbarBlureAlpha(f);
        } else {
            toolbar1.setTitleDividerAlpha(f);
        }
    }

    @Override
    public void setBottomAlpha(float alpha) {
    }
}
