/*
 * Base view holder for list rows that animate between two states through an AnimationHelper. show
 * and hide differ only in the mode code they write to the static AnimationHelper.mode and in which
 * duration field they use. Both then reuse the helper's single animator and start it only when it
 * is not already running. animationHelper must be set before either call, because getClass on a
 * null helper throws NullPointerException.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.animation.ValueAnimator;
import android.view.View;

import animation.AnimationHelper;
import animationcontrol.AnimationControl;
import viewholder.BaseViewHolder;
import account.security.list.ContactDeleteAnimatorListener;

public abstract class AnimatedItemViewHolder<T> extends BaseViewHolder<T> implements AnimationControl {
    public AnimationHelper animationHelper;
    public ContactDeleteAnimatorListener animationListener;
    public int showDuration;

    @Override
    public final void hide() {
        long duration = this.hideDuration;
        AnimationHelper animationHelper = this.animationHelper;
        animationHelper.getClass();
        // mode is static, so this write is seen by every holder that reads AnimationHelper.mode,
        // not only this one.
        AnimationHelper.mode = 20000;
        ValueAnimator valueAnimator = animationHelper.animator;
        if (valueAnimator != null) {
            valueAnimator.setDuration(duration);
            // A running animator gets the new duration but is not restarted.
            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }
    }

    @Override
    public final void show() {
        long duration = this.showDuration;
        AnimationHelper animationHelper = this.animationHelper;
        animationHelper.getClass();
        AnimationHelper.mode = 30000;
        ValueAnimator valueAnimator = animationHelper.animator;
        if (valueAnimator != null) {
            valueAnimator.setDuration(duration);
            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }
    }

    public int scrollDistance;
    public int hideDuration;

    public AnimatedItemViewHolder(View view) {
        super(view);
    }
}
