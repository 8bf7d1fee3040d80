/*
 * Updates top and bottom blur on a ScrollView as it scrolls. On each change it reads the live
 * scroll position, the viewport height minus padding and the first child's height. From these and
 * its own ScrollBlurState's maxDistance it computes two fractions: the top one grows as scrollY
 * approaches scrollRange, and the bottom one depends on where the visible bottom sits relative to
 * the content end. Both are capped at 1, snapped to 0 or 1 when isSnapToEdge is set, saved in the
 * state and applied as alpha to the target views.
 */
package com.evmerel.account.base.utils;

import android.view.View;
import android.widget.ScrollView;

import scrollblur.ScrollBlurState;

import com.torviria.core.utils.VLogUtils;

public final class ScrollViewBlurListener implements View.OnScrollChangeListener {
    public final ScrollBlurState blurState;
    public final ScrollView scrollView;
    /**
     * Scroll offset at which top blur reaches full strength; the top blur starts ramping once
     * scrollY comes within maxDistance of it.
     */
    public final int scrollRange;
    public final LayoutUtils.CompositeBlurTarget blurTargets;

    public ScrollViewBlurListener(int scrollRange, ScrollView scrollView, LayoutUtils.CompositeBlurTarget blurTargets) {
        this.scrollView = scrollView;
        this.scrollRange = scrollRange;
        this.blurTargets = blurTargets;
        // Each listener owns a fresh state, so maxDistance and isSnapToEdge come from
        // ScrollBlurState's own initialization.
        this.blurState = new ScrollBlurState();
    }

    // 计算滑动距离和对应的模糊百分比
    @Override
    public final void onScrollChange(View scrollView, int scrollXValue, int scrollYValue, int oldScrollXValue, int oldScrollYValue) {
        LayoutUtils.CompositeBlurTarget blurTargets = this.blurTargets;
        View topBlurView = blurTargets.topView;
        View bottomBlurView = blurTargets.bottomView;
        ScrollBlurState blurState = this.blurState;
        ScrollView view = this.scrollView;
        // The callback's view and scroll arguments are not used; positions come from the stored
        // ScrollView, and a null one stops the update.
        if (view == null) {
            VLogUtils.d("VScrollViewScrollBlur", "scrollView is null");
            return;
        }
        blurState.scrollY = view.getScrollY();
        int viewHeight = view.getHeight();
        int contentHeight = view.getChildAt(0).getHeight();
        // Bottom of the visible content area in scroll coordinates, with top and bottom padding
        // excluded.
        int visibleBottom = blurState.scrollY + viewHeight - view.getPaddingTop() - view.getPaddingBottom();
        boolean snapToEdge = blurState.isSnapToEdge;
        float maxDistance = blurState.maxDistance;
        if (topBlurView != null) {
            int scrollY = blurState.scrollY;
            int distanceToRange = scrollRange - scrollY;
            // At the top or above it, the top blur is cleared immediately, and the block further
            // down applies 0 again.
            if (scrollY <= 0) {
                blurState.topPercent = 0.0f;
                if (blurTargets != null) {
                    blurTargets.setTopAlpha(0.0f);
                }
            } else {
                float distanceFromTop = distanceToRange;
                if (distanceFromTop > maxDistance) {
                    blurState.topPercent = 0.0f;
                } else if (scrollY <= scrollRange && distanceToRange >= 0 && distanceFromTop <= maxDistance) {
                    // For example, scrollRange 200, maxDistance 50 and scrollY 180 give
                    // distanceToRange 20, so (50 - 20)/50 = 0.6.
                    blurState.topPercent = (float) (Math.round((maxDistance - distanceFromTop) / maxDistance * 100.0) / 100.0);
                } else {
                    // Reached when scrollY has passed scrollRange, so the top edge stays fully
                    // blurred.
                    blurState.topPercent = 1.0f;
                }
            }
            if (VLogUtils.sIsDebugOn) {
                StringBuilder builder = new StringBuilder("ScrollView calculateScroll topPercent：")
                        .append(blurState.topPercent).append(" , mScrollY : ");
                androidx.appcompat.widget.SearchItemTextHelpers.appendAndLog(blurState.scrollY, "VScrollViewScrollBlur", builder);
            }
            if (blurTargets != null) {
                blurState.topPercent = Math.min(blurState.topPercent, 1.0f);
                if (snapToEdge) {
                    blurState.topPercent = blurState.topPercent < 1.0f ? 0.0f : 1.0f;
                }
                blurTargets.setTopAlpha(blurState.topPercent);
            }
        }
        if (bottomBlurView != null) {
            // Negative while content still lies below the visible area, and zero at the very
            // bottom.
            float distanceFromBottom = visibleBottom - contentHeight;
            if (distanceFromBottom > maxDistance) {
                blurState.bottomPercent = 0.0f;
            } else if (distanceFromBottom <= maxDistance) {
                // With content still below, distanceFromBottom is negative and the result exceeds
                // 1. For example, maxDistance 50 and -100 give 150/50 = 3.0, and the cap below
                // reduces it to 1; at exactly the bottom the result is also 1.
                blurState.bottomPercent = (float) (Math.round((maxDistance - distanceFromBottom) / maxDistance * 100.0) / 100.0);
            } else {
                blurState.bottomPercent = 1.0f;
            }
            if (VLogUtils.sIsDebugOn) {
                androidx.appcompat.widget.RequestTextHelpers.appendAndLog(new StringBuilder("ScrollView calculateScroll bottomPercent："),
                        blurState.bottomPercent, "VScrollViewScrollBlur");
            }
            if (blurTargets != null) {
                // This cap is what keeps the bottom value within 0 to 1 before the optional snap.
                blurState.bottomPercent = Math.min(blurState.bottomPercent, 1.0f);
                if (snapToEdge) {
                    blurState.bottomPercent = blurState.bottomPercent < 1.0f ? 0.0f : 1.0f;
                }
                blurTargets.setBottomAlpha(blurState.bottomPercent);
            }
        }
    }
}
