/*
 * Smooth-scrolls a RecommendSmoothScrollLayoutManager at a slow, fixed speed and caps the final
 * deceleration time. When that time has passed, it posts ClearFamilyRequestRunnable so the layout
 * manager's family callback learns that the scroll ended.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class RecommendSmoothScroller extends LinearSmoothScroller {

    public final RecommendSmoothScrollLayoutManager layoutManager;

    public RecommendSmoothScroller(RecommendSmoothScrollLayoutManager layoutManager, Context context, int position) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // This gives 300 ms per inch; at 480 dpi that is 0.625 ms per pixel.
        return 300.0f / displayMetrics.densityDpi;
    }

    // 滚动时长最多 400ms，滚动结束后执行 ClearFamilyRequestRunnable
    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int dx = calculateDxToMakeVisible(view, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(view, getVerticalSnapPreference());
        // The straight-line distance sets the time; for example, dx 300 and dy 400 give 500 px.
        int time = calculateTimeForDeceleration((int) Math.sqrt((dy * dy) + (dx * dx)));
        if (time > 400) {
            time = 400;
        }
        // When the time is zero no move is queued, but the runnable is still posted with no delay,
        // so the end callback still fires.
        if (time > 0) {
            action.update(-dx, -dy, time, mDecelerateInterpolator);
        }
        view.postDelayed(new ClearFamilyRequestRunnable(this), time);
    }

}
