package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r_2;

import com.torviria.core.utils.VDisplayUtils;

public final class GridSmoothScroller extends r_2 {

    public int dtOffset;

    public boolean rtl;

    public Interpolator interpolator;

    public GridSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final int h(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                   int snapPreference) {
        // Subtracting dtOffset from every snap distance makes the target settle dtOffset pixels
        // short of the plain snap position.
        return super.h(viewStart, viewEnd,
                boxStart, boxEnd, snapPreference) - dtOffset;
    }

    @Override
    public final float k(DisplayMetrics displayMetrics) {
        // Returns 100 divided by densityDpi. At 480 dpi this is about 0.208.
        return 100f / displayMetrics.densityDpi;
    }

    @Override
    public final void f(View targetView, RecyclerView.z_2.a_2 action) {
        int dx = i(n(), targetView);
        int dy = j(o(), targetView);
        int distance = (int)Math.sqrt(dx * dx + dy * dy);
        final int time = l(distance);
        if (time > 0) {
            // When interpolator is null the action is never updated, so set interpolator before
            // the scroll starts.
            if (interpolator != null){
                action.b(-dx, -dy, interpolator, time);
            }
        }

    }

    @Override
    public final int n() {
        PointF k = this.k;
        // With no vertical direction known, this falls back to VDisplayUtils.isRtl(), while o()
        // uses the rtl field.
        return k != null && k.y != 0
                ? k.y > 0 ? 1 : -1
                : VDisplayUtils.isRtl() ? 1 : -1;
    }

    @Override
    public final int o() {
        PointF k = this.k;
        return k != null && k.x != 0
                ? k.x > 0 ? 1 : -1
                : rtl ? 1 : -1;
    }
}
