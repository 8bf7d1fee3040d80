/*
 * A LinearSmoothScroller that scrolls at 300 ms per inch of screen, for example 0.625 ms per pixel
 * at 480 dpi, and otherwise behaves like its base class.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class ScrollSpeedSmoothScroller extends LinearSmoothScroller {
    public ScrollSpeedSmoothScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 300.0f / displayMetrics.densityDpi;
    }
}
