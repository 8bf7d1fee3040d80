/*
 * Moves an EmergencyContactViewHolder row on each animation frame by scrolling its content
 * sideways and fading its delete button in step with the animator's fraction. The direction comes
 * from the static AnimationHelper.mode written by show or hide. Mode 30000 scrolls out and fades
 * the button in; any other mode runs the same motion backwards.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import animation.AnimationHelper;
import account.security.list.EmergencyContactAdapter;
import account.security.list.EmergencyContactAdapter.EmergencyContactViewHolder;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EmergencyContactViewHolder viewHolder;

    public ScrollAnimatorUpdateListener(EmergencyContactViewHolder emergencyContactViewHolder) {
        this.viewHolder = emergencyContactViewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        EmergencyContactViewHolder emergencyContactViewHolder = this.viewHolder;
        emergencyContactViewHolder.animationHelper.getClass();
        int mode = AnimationHelper.mode;
        EmergencyContactAdapter emergencyContactAdapter = emergencyContactViewHolder.adapter;
        if (mode == 30000) {
            float animatedFraction = animation.getAnimatedFraction();
            // With scrollDistance 120 and fraction 0.5, scrollX is -60, and the int cast truncates
            // toward zero. The sign flips when the adapter is right-to-left, so the content moves
            // the other way.
            int scrollX = (int) ((-emergencyContactViewHolder.scrollDistance) * animatedFraction);
            if (emergencyContactAdapter.rtl) {
                scrollX *= -1;
            }
            emergencyContactViewHolder.contentLayout.scrollTo(scrollX, 0);
            ImageView deleteButton = emergencyContactViewHolder.deleteButton;
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setAlpha(animatedFraction);
            return;
        }
        // Using 1 minus the fraction makes this path start at full offset with alpha 1 and end at
        // 0. The button stays VISIBLE but fully transparent at the end.
        float reverseFraction = 1.0f - animation.getAnimatedFraction();
        int reverseScrollX = (int) ((-emergencyContactViewHolder.scrollDistance) * reverseFraction);
        if (emergencyContactAdapter.rtl) {
            reverseScrollX *= -1;
        }
        emergencyContactViewHolder.contentLayout.scrollTo(reverseScrollX, 0);
        ImageView deleteButton = emergencyContactViewHolder.deleteButton;
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setAlpha(reverseFraction);
    }
}
