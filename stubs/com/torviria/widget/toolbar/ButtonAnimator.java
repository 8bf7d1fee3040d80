package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Stand-in for the widget library's animator of the toolbar edit button: switches between text
 * and image by running an "alpha" animation for each side; the listeners of the config apply it.
 */
public class ButtonAnimator {
    /** Listener of one side's animation. */
    public abstract static class AnimatorListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, Animator.AnimatorPauseListener {
        @Override
        public void onAnimationPause(Animator animation) {
        }

        @Override
        public void onAnimationResume(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /** Timing and listeners of the two switches. */
    public static class AnimatorConfig {
        public long imageModeTextDelay;
        public long imageModeDrawableDelay;
        public long imageModeTextDuration = 250;
        public long imageModeDrawableDuration = 250;
        public Interpolator imageModeTextInterpolator;
        public Interpolator imageModeDrawableInterpolator;
        public AnimatorListener imageModeTextListener;
        public AnimatorListener imageModeDrawableListener;
        public long textModeTextDelay;
        public long textModeDrawableDelay;
        public long textModeTextDuration = 250;
        public long textModeDrawableDuration = 250;
        public Interpolator textModeTextInterpolator;
        public Interpolator textModeDrawableInterpolator;
        public AnimatorListener textModeTextListener;
        public AnimatorListener textModeDrawableListener;
    }

    public final AnimatorConfig config;

    public ButtonAnimator(AnimatorConfig config) {
        this.config = config;
    }

    private static void run(float from, float to, long delay, long duration, Interpolator interpolator, AnimatorListener listener) {
        ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", from, to));
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        if (listener != null) {
            anim.addUpdateListener(listener);
            anim.addListener(listener);
        }
        anim.start();
    }

    /** Switches to the image: the text fades out and the image fades in. */
    public void showImage(boolean animate) {
        long textDuration = animate ? config.imageModeTextDuration : 0;
        long drawableDuration = animate ? config.imageModeDrawableDuration : 0;
        run(1f, 0f, config.imageModeTextDelay, textDuration, config.imageModeTextInterpolator, config.imageModeTextListener);
        run(0f, 1f, config.imageModeDrawableDelay, drawableDuration, config.imageModeDrawableInterpolator, config.imageModeDrawableListener);
    }

    /** Switches to the text: the text fades in and the image fades out. */
    public void showText() {
        run(0f, 1f, config.textModeTextDelay, config.textModeTextDuration, config.textModeTextInterpolator, config.textModeTextListener);
        run(1f, 0f, config.textModeDrawableDelay, config.textModeDrawableDuration, config.textModeDrawableInterpolator, config.textModeDrawableListener);
    }
}
