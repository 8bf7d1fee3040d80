/*
 * Forwards the end of a row's animation to the ContactDeleteAnimatorListener stored on an
 * EmergencyContactViewHolder. The listener is read from the holder at callback time, so it can be
 * set or replaced after this object is attached. When it is null, start and end do nothing, and
 * cancel and repeat are always ignored.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.animation.Animator;

import account.security.list.EmergencyContactAdapter.EmergencyContactViewHolder;
import account.security.list.ContactDeleteAnimatorListener;

public final class AnimationStateListener implements Animator.AnimatorListener {
    public final EmergencyContactViewHolder viewHolder;

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ContactDeleteAnimatorListener listener = this.viewHolder.animationListener;
        if (listener != null) {
            listener.onAnimationEnd(animation);
            EmergencyContactViewHolder emergencyContactViewHolder = this.viewHolder;
            ContactDeleteAnimatorListener contactDeleteAnimatorListener = emergencyContactViewHolder.animationListener;
            // These getClass calls act only as null checks: they throw NullPointerException for a
            // null helper or listener and otherwise have no effect.
            emergencyContactViewHolder.animationHelper.getClass();
            contactDeleteAnimatorListener.getClass();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ContactDeleteAnimatorListener listener = this.viewHolder.animationListener;
        if (listener != null) {
            this.viewHolder.animationHelper.getClass();
            listener.getClass();
        }
    }

    public AnimationStateListener(EmergencyContactViewHolder emergencyContactViewHolder) {
        this.viewHolder = emergencyContactViewHolder;
    }
}
