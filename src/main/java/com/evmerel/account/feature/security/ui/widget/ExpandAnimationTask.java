/*
 * Grows an AnimationLinearLayout from 1 pixel to its natural height over the shared duration; the
 * layout posts it from setVisibility. It first measures the layout to learn the target height.
 * Each frame then writes the animated value into the layout params and makes the view VISIBLE
 * through setOriginVisibity.
 */
package com.evmerel.account.feature.security.ui.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.SafeRunnable;

/**
 * 展开
 *
 *
 */
public final class ExpandAnimationTask extends SafeRunnable {

    public ExpandAnimationTask(AnimationLinearLayout layout) {
        this.layout = layout;
    }

    public final AnimationLinearLayout layout;

    @Override
    public final void safeRun() {
        View parent = (View) layout.getParent();
        // Width is capped at the parent's current width so wrapping content measures to the height
        // it will really take, and with no parent the width is unconstrained. An UNSPECIFIED
        // height makes the result the full content height.
        int widthSpec = parent != null
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a measured height of 240 animates from 1 to 240, and the params keep a fixed
        // pixel height of 240 afterwards.
        ValueAnimator animator = ValueAnimator.ofInt(1, layout.getMeasuredHeight());
        animator.setDuration(AnimationLinearLayout.ANIMTATION_DURATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Visibility is set through setOriginVisibity on every frame, because going
                // through setVisibility here would post another expand task.
                layout.setOriginVisibity(View.VISIBLE);
                try {
                    final int size = (int) animation.getAnimatedValue();
                    CommonUtils.logByMode(AnimationLinearLayout.TAG, "onAnimationUpdate ---- " + size);
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.height = size;
                    layout.requestLayout();
                } catch (Exception e) {
                    logging.LogUtils.logError(AnimationLinearLayout.TAG, "handleAnimation error", e);
                }
            }
        });
        animator.start();
    }
}
