/*
 * Shrinks an AnimationLinearLayout by animating its layout-params height from a given starting
 * height down to 1 pixel over the shared duration, then hides it with GONE. Each animator frame
 * writes the height and applies it through requestLayout. The final GONE goes through
 * setOriginVisibity, so the layout's animated setVisibility override is not re-entered.
 */
package com.evmerel.account.feature.security.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.SafeRunnable;

/**
 * 收缩
 *
 */
public final class CollapseAnimationTask extends SafeRunnable {

    public CollapseAnimationTask(AnimationLinearLayout layout, int originHeight) {
        this.layout = layout;
        this.originHeight = originHeight;
    }

    public final AnimationLinearLayout layout;
    public final int originHeight;

    @Override
    public final void safeRun() {
        // Example: originHeight 300 steps the height from 300 down to 1. The height stays at 1
        // after the view is gone, and the expand task re-measures instead of reading it.
        ValueAnimator animator = ValueAnimator.ofInt(originHeight, 1);
        animator.setDuration(AnimationLinearLayout.ANIMTATION_DURATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    final int size = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.height = size;
                    layout.requestLayout();
                } catch (Exception e) {
                    // A layout with no LayoutParams throws on the height write; the error is
                    // logged and only that frame is skipped.
                    logging.LogUtils.logError(AnimationLinearLayout.TAG, "handleAnimation error", e);
                }
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setOriginVisibity(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layout.setOriginVisibity(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                layout.setOriginVisibity(View.GONE);
            }
        });
    }
}
