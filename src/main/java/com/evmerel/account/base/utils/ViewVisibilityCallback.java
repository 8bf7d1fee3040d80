/*
 * A scroll-alpha listener that ignores top-edge changes and shows its view only when the bottom
 * alpha is exactly 1.0; otherwise it hides the view with INVISIBLE, which keeps its layout space.
 */
package com.evmerel.account.base.utils;

import android.view.View;

import scrollblur.ScrollAlphaListener;

public final class ViewVisibilityCallback implements ScrollAlphaListener {
    public final View view;

    public ViewVisibilityCallback(View view) {
        this.view = view;
    }

    @Override
    public final void setTopAlpha(float alpha) {
    }

    @Override
    public final void setBottomAlpha(float alpha) {
        // Only a fully opaque state shows the view
        if (alpha == 1.0f) {
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.view.setVisibility(View.INVISIBLE);
        }
    }
}
