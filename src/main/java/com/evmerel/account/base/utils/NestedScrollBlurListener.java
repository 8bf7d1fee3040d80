/*
 * Drives top and bottom blur for a NestedScrollView from a BrinoRex callback. On each offset it
 * forwards the value, the shared threshold and the last top percentage to BlurCalculator. When the
 * motion finishes it reads the scroll position and content height and derives a 0 to 1 blur
 * fraction for each present edge view by comparing its distance with the threshold. It optionally
 * snaps those fractions to 0 or 1, stores them in the shared NestedBlurState and applies them as
 * alpha. Because the state is shared, what onFinish stores feeds later onOffset calls.
 */
package com.evmerel.account.base.utils;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import scrollblur.BlurCalculator;
import scrollblur.NestedBlurState;

import com.torviria.core.utils.VLogUtils;

import brinorex.BrinoRexCallback;

public final class NestedScrollBlurListener implements BrinoRexCallback {
    /**
     * Mutable state shared between both callbacks: the scroll position, threshold, fullBlur flag
     * and the last top and bottom percentages.
     */
    public final NestedBlurState blurState;
    public final LayoutUtils.CompositeBlurTarget blurTargets;
    public final NestedScrollView scrollView;

    public NestedScrollBlurListener(NestedBlurState state, LayoutUtils.CompositeBlurTarget blurTargets, NestedScrollView scrollView) {
        this.blurState = state;
        this.blurTargets = blurTargets;
        this.scrollView = scrollView;
    }

    @Override // brinorex.BrinoRexCallback
    public final void onOffset(float velocity) {
        NestedBlurState state = this.blurState;
        float topPercent = state.topPercent;
        // While the spring runs, only the offset and the stored topPercent are passed on. The
        // percentages themselves are recomputed in onFinish.
        BlurCalculator.calculate(velocity, state.threshold, topPercent, this.blurTargets);
    }

    @Override // brinorex.BrinoRexCallback
    public final void onFinish() {
        View topView = this.blurTargets.topView;
        View bottomView = this.blurTargets.bottomView;
        NestedScrollView nestedScrollView = this.scrollView;
        // The scroll position is cached in the shared state first, so the top percentage below is
        // computed from the same value that is stored.
        blurState.scrollY = nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        // Requires the scroll view to have a first child; that child's height is the full
        // scrollable content height.
        int contentHeight = nestedScrollView.getChildAt(0).getHeight();
        int scrollY = blurState.scrollY;
        // Absolute y of the viewport's bottom edge within the content; it equals contentHeight
        // when the view is scrolled fully to the bottom.
        int bottomEdge = height + scrollY;
        float maxDistance = blurState.threshold;
        boolean snapToEdge = blurState.fullBlur;
        if (topView != null) {
            if (scrollY == 0) {
                blurState.topPercent = 0.0f;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView is in the initialization position and no blur is performed");
                }
            } else if (Math.abs(scrollY) <= maxDistance) {
                // Rounds to two decimals. For example, scrollY 30 with threshold 36 gives 30/36 =
                // 0.8333, times 100 is 83.33, which rounds to 83, giving 0.83.
                blurState.topPercent = (float) (Math.round(Math.abs(blurState.scrollY) / maxDistance * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    androidx.appcompat.widget.RequestTextHelpers.appendAndLog(new StringBuilder("The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:"),
                            blurState.topPercent, "VNestScrollViewScrollBlur");
                }
            } else {
                blurState.topPercent = 1.0f;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            // Caps the value at 1 before the optional snap.
            blurState.topPercent = Math.min(blurState.topPercent, 1.0f);
            // With fullBlur set, anything short of full blur becomes 0, so 0.83 snaps to 0 and
            // only exactly 1 stays blurred.
            if (snapToEdge) {
                blurState.topPercent = blurState.topPercent < 1.0f ? 0.0f : 1.0f;
            }
            blurTargets.setTopAlpha(blurState.topPercent);
        }
        if (bottomView != null) {
            // Zero at the bottom and negative while content remains below. For example, height
            // 800, scrollY 100 and content 1000 give 900 - 1000 = -100, and its absolute value is
            // compared with the threshold.
            int bottomDistance = bottomEdge - contentHeight;
            if (bottomDistance == 0) {
                blurState.bottomPercent = 0.0f;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView has slid to the bottom, and the bottom navigation bar is not blurred:  0");
                }
            } else if (Math.abs(bottomDistance) <= maxDistance) {
                // For example, a distance of -20 with threshold 40 gives 20/40 = 0.5.
                blurState.bottomPercent = (float) (Math.round(Math.abs(bottomDistance) / maxDistance * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    androidx.appcompat.widget.RequestTextHelpers.appendAndLog(new StringBuilder("The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:"),
                            blurState.bottomPercent, "VNestScrollViewScrollBlur");
                }
            } else {
                blurState.bottomPercent = 1.0f;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            // Same cap and optional snap as for the top edge, applied before the bottom alpha is
            // set.
            blurState.bottomPercent = Math.min(blurState.bottomPercent, 1.0f);
            if (snapToEdge) {
                blurState.bottomPercent = blurState.bottomPercent < 1.0f ? 0.0f : 1.0f;
            }
            blurTargets.setBottomAlpha(blurState.bottomPercent);
        }
    }
}
