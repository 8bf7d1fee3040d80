/*
 * Smooth-scrolls a RecyclerView to a target item at 100 ms per inch of screen. It moves the fit
 * distance back by dtOffset and ends the scroll with a caller-set interpolator. The snap side on
 * each axis follows the sign of the target vector, and RTL settings are used when that axis has no
 * direction.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.torviria.core.utils.VDisplayUtils;

public final class GridSmoothScroller extends LinearSmoothScroller {

    /**
     * Pixels taken off every distance that calculateDtToFit returns, so the target stops dtOffset
     * short of the usual fit position.
     */
    public int dtOffset;

    /**
     * Horizontal snap side used when the target vector has no x component: true gives 1 (end),
     * false gives -1 (start).
     */
    public boolean rtl;

    /**
     * Used in onTargetFound; while this is null, that method leaves the action unchanged.
     */
    public Interpolator interpolator;

    public GridSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                   int snapPreference) {
        return super.calculateDtToFit(viewStart, viewEnd,
                boxStart, boxEnd, snapPreference) - dtOffset;
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel, so one inch of travel takes 100 ms at any density: at 400 dpi
        // each pixel takes 0.25 ms.
        return 100f / displayMetrics.densityDpi;
    }

    @Override
    protected final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // Straight-line length of the move, for example dx 30 and dy 40 give 50.
        int distance = (int)Math.sqrt(dx * dx + dy * dy);
        final int time = calculateTimeForDeceleration(distance);
        if (time > 0) {
            if (interpolator != null){
                action.update(-dx, -dy, time, interpolator);
            }
        }

    }

    @Override
    protected final int getVerticalSnapPreference() {
        PointF k = this.mTargetVector;
        // With no vertical direction known, this falls back to VDisplayUtils.isRtl(), while
        // getHorizontalSnapPreference() uses the rtl field.
        return k != null && k.y != 0
                ? k.y > 0 ? 1 : -1
                : VDisplayUtils.isRtl() ? 1 : -1;
    }

    @Override
    protected final int getHorizontalSnapPreference() {
        PointF k = this.mTargetVector;
        // A positive x snaps to the end (1) and a negative x snaps to the start (-1).
        return k != null && k.x != 0
                ? k.x > 0 ? 1 : -1
                : rtl ? 1 : -1;
    }
}
