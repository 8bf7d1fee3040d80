/*
 * A LinearLayoutManager that records each laid-out child's height by adapter position. It adds
 * those heights up to report the vertical scroll offset. smoothScrollToPosition hands scrolling to
 * a RecommendSmoothScroller built with this manager and the target position.
 */
package com.evmerel.account.base.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ScrollCallback;
import app.switchui.CommonUtils;

import java.util.HashMap;

/**
 * @see SmoothScrollLayoutManager
 */
public class RecommendSmoothScrollLayoutManager extends LinearLayoutManager {

    // 用于存储子项的高度
    public HashMap<Integer, Integer> childHeights;

    /**
     * Does not create childHeights; it must be assigned before the first layout, because
     * onLayoutCompleted writes into it.
     */
    public RecommendSmoothScrollLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public ScrollCallback familyFeature;

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 创建一个 RecommendSmoothScroller 实例
        final RecommendSmoothScroller recommendSmoothScroller = new RecommendSmoothScroller(
                this, recyclerView.getContext(), position);
        // 设置目标位置
        recommendSmoothScroller.setTargetPosition(position);
        // 启动平滑滚动
        startSmoothScroll(recommendSmoothScroller);
    }

    /**
     * Updated after every layout. Keys are the adapter positions of the laid-out children, and
     * entries of positions no longer laid out remain from earlier layouts.
     */
    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        CommonUtils.logByMode("SmoothScrollLayoutManager", "onLayoutCompleted");
        super.onLayoutCompleted(state);
        // 在布局完成后，存储每个子项的高度
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int height = childAt != null ? childAt.getHeight() : 0;
            // A null child is keyed by its child index rather than by an adapter position.
            childHeights.put(childAt != null ? getPosition(childAt) : i, height);
        }
    }

    @Override
    public final int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        try {
            int firstVisiblePosition = findFirstVisibleItemPosition();
            View firstVisibleChild = findViewByPosition(firstVisiblePosition);
            int offsetY = 0;
            if (firstVisibleChild != null) {
                // getY is negative once the first visible child is partly above the top, so
                // negating it gives the hidden part.
                offsetY = -(int)firstVisibleChild.getY();
                // Example: stored heights 100 and 120 for positions 0 and 1, with first visible
                // position 2 at y = -30, give 30 + 100 + 120 = 250. Positions never laid out count
                // as 0, and margins or decorations are not included.
                for (int i = 0; i < firstVisiblePosition; i++) {
                    Integer height = childHeights.get(i);
                    if (height == null) {
                        height = 0;
                    }
                    offsetY += height;
                }
            }
            return offsetY;
        } catch (Exception e) {
            // Any failure, including an unassigned height map, reports an offset of 0.
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception, ", "SmoothScrollLayoutManager", e);
            return 0;
        }




    }

}
