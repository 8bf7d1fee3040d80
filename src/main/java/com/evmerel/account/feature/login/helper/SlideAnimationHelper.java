/*
 * Runs a one-off horizontal slide animation on a view.
 */
package com.evmerel.account.feature.login.helper;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * SlideAnimationHelper
 * 封装左右切换的动画逻辑
 */
public final class SlideAnimationHelper {
    /**
     * Moves targetView right by one full parent width over 300 ms, easing in and out. A null view
     * starts nothing, and the listener is then never called. Without fill-after, the view is drawn
     * back at its layout position when the animation ends.
     */
    public static void startSlideInAnimation(View targetView, Animation.AnimationListener listener) {
        if (targetView == null) return;

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(listener);

        targetView.startAnimation(anim);
    }
}
