/*
 * A vertical LinearLayoutManager that remembers each child's height by adapter position after
 * every layout. It sums those heights to give computeVerticalScrollOffset a pixel offset, which
 * RecyclerView uses for its scrollbar. Smooth scrolls are delegated to a ScrollSpeedSmoothScroller
 * aimed at the requested position.
 */
package com.evmerel.account.base.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.switchui.CommonUtils;

import java.util.HashMap;

/**
 * <p> 记录子项高度以计算滚动偏移<p/>
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    // 用于存储子项的高度
    public final HashMap<Integer, Integer> childHeights = new HashMap<>();

    /**
     * Always vertical and never reversed. childHeights is created with the instance, so it is
     * never null, and it only grows, with one entry per position ever laid out.
     */
    public SmoothScrollLayoutManager() {
        super(null, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 创建一个 ScrollSpeedSmoothScroller 实例
        ScrollSpeedSmoothScroller scrollSpeedSmoothScroller = new ScrollSpeedSmoothScroller(recyclerView.getContext());
        // 设置目标位置
        scrollSpeedSmoothScroller.setTargetPosition(position);
        // 启动平滑滚动
        startSmoothScroll(scrollSpeedSmoothScroller);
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
            // Keys are adapter positions, so an item laid out again overwrites its old height, for
            // example after it is resized.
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
                // This is the number of pixels of the first visible child hidden above the top
                // edge, taken from its negative y.
                offsetY = -(int)firstVisibleChild.getY();
                // Example: heights 80, 80 and 200 for positions 0 to 2, with first visible
                // position 3 at y = -10, give 10 + 360 = 370. Positions never laid out add 0, so
                // after a jump the offset comes out smaller than the real distance.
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
            // On any exception the offset falls back to 0.
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception, ", "SmoothScrollLayoutManager", e);
            return 0;
        }

    }


}
