/*
 * A loading overlay for avatar effects. ShowLoadingTask shows a countdown and starts the fade and
 * Lottie animations. SlideAnimator later sweeps the finish avatar across the new image, uncovering
 * it by moving its left clip edge, then hands the drawable to imageCallback and calls
 * resetLoading. resetLoading cancels the animators, clears loadingStarted and hides the layers, so
 * the next showTask run fades in again. maxSlide and imageCallback must be set before the slide
 * starts, because its update listener reads both.
 */
package com.evmerel.account.feature.info.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

import brarovo.LoadingAlphaListener;
import brarovo.LoadingFadeListener;
import effect.EffectResultCallback;

public class LoadingLayout extends RelativeLayout {

    /**
     * Countdown length in milliseconds for each showTask run; the default is 10 seconds, and
     * setImageEffectTimeOut affects only later runs.
     */
    public long imageEffectTimeOut = 10 * 1000L;

    public int extraOffset;
    /**
     * Final translation of the finish avatar in pixels; start() also builds the slide's value
     * range from it.
     */
    public int maxSlide;
    public final LottieAnimationView loadingAnimation;
    public final ValueAnimator fadeAnimator;
    public final ValueAnimator pulseAnimator;
    public final CustomImageView newImageView;
    public final View loadingContainer;
    public final ImageView blurAvatarView;
    public final ImageView finishAvatarView;
    public final ImageView haloView;
    public final TextView countdownText;
    public final TextView tipsText;

    public final SlideAnimator slideAnimator;
    /**
     * Called with the new image's drawable on the slide's last frame, without a null check.
     */
    public EffectResultCallback imageCallback;
    public TipCountdownTimer countdownTimer;
    public boolean hasPending;
    public final int blurRadius;
    /**
     * Set by showTask and cleared by resetLoading, so repeated task runs don't restart the fade
     * and Lottie animation.
     */
    public boolean loadingStarted = false;
    public final ShowLoadingTask showTask = new ShowLoadingTask();

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float romVersion = FunctionUtils.romVersion;
        // Radius 25 from API 32 (S_V2) on, 15 below.
        blurRadius = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ? 25 : 15;
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_effect_loading_layout, this, true);
        blurAvatarView = findViewById(R.id.blur_avatar_effect);
        haloView = findViewById(R.id.halo_layer);
        loadingAnimation = findViewById(R.id.loading_layer);
        FunctionUtils.setNightMode(0, loadingAnimation);
        loadingContainer = findViewById(R.id.rl_loading);
        countdownText = findViewById(R.id.tv_countdown_tip);
        newImageView = findViewById(R.id.new_image);
        finishAvatarView = findViewById(R.id.avatar_loading_finish);
        tipsText = findViewById(R.id.tv_tips);

        // Runs once from 0 to 255 over 500 ms; showTask starts it only when loading has not yet
        // started.
        fadeAnimator = ValueAnimator.ofInt(0, 255);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new LoadingAlphaListener(this));
        // Dips from 255 to 230 and back every 2 seconds, repeating until resetLoading cancels it.
        pulseAnimator = ValueAnimator.ofInt(255, 230, 255);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setDuration(2000);
        pulseAnimator.addUpdateListener(new LoadingFadeListener(this));
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
        slideAnimator = new SlideAnimator();
    }

    public final void resetLoading() {
        fadeAnimator.cancel();
        pulseAnimator.cancel();
        loadingAnimation.cancelAnimation();
        loadingStarted = false;
        haloView.setVisibility(GONE);
        blurAvatarView.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
        hideNewImage();
    }

    public final void hideNewImage() {
        // Cancelling first stops the slide's update listener from making newImageView visible
        // again after it is hidden here.
        slideAnimator.cancel();
        newImageView.setVisibility(GONE);
        finishAvatarView.setVisibility(GONE);
    }

    public void setImageEffectTimeOut(long imageEffectTimeOut) {
        this.imageEffectTimeOut = imageEffectTimeOut;
    }

    public final class SlideAnimator extends ValueAnimator {

        /**
         * Read once when the animator is built, so every RTL check uses the layout direction from
         * that time.
         */
        public final Configuration configuration = LoadingLayout.this.getResources().getConfiguration();
        public int startOffset;

        public SlideAnimator() {
            setDuration(2500);
            // Reveals the new image while the finish avatar slides across it
            addUpdateListener(animation -> {
                int value = (Integer) animation.getAnimatedValue();
                // Worked LTR case: width 100 and maxSlide 600 give values from -100 to 600, so the
                // clip edge moves from 0 toward 700, clamped to clipRight.
                int offset = startOffset + value;
                LoadingLayout loadingLayout = LoadingLayout.this;
                CustomImageView imageView = loadingLayout.newImageView;
                if (offset < 0) {
                    offset = 0;
                } else if (offset > imageView.clipRight) {
                    offset = imageView.clipRight;
                }
                // Invalidates only on a real change, which avoids redraws for clamped frames.
                if (imageView.clipLeft != offset) {
                    imageView.clipLeft = offset;
                    imageView.invalidate();
                }

                loadingLayout.newImageView.setVisibility(VISIBLE);
                if (configuration.getLayoutDirection() == LayoutDirection.RTL) {
                    // With width 100 and maxSlide 600, values fall from 500 to -200, so the
                    // translation runs from 100 down to -600.
                    loadingLayout.finishAvatarView.setTranslationX((2 * startOffset) - loadingLayout.maxSlide + value);
                    if (value <= -2 * startOffset) {
                        loadingLayout.imageCallback.onEffectImageReady(loadingLayout.newImageView.getDrawable());
                        loadingLayout.resetLoading();
                    }
                } else {
                    loadingLayout.finishAvatarView.setTranslationX(value);
                    // The last frame delivers exactly maxSlide, so the callback and reset happen
                    // there; resetLoading then cancels this animator through hideNewImage.
                    if (value >= loadingLayout.maxSlide) {
                        loadingLayout.imageCallback.onEffectImageReady(loadingLayout.newImageView.getDrawable());
                        loadingLayout.resetLoading();
                    }
                }
            });
        }

        @Override
        public final void start() {
            LoadingLayout loadingLayout = LoadingLayout.this;
            // Uses the layout-params width, not the measured width.
            startOffset = loadingLayout.finishAvatarView.getLayoutParams().width;
            if (configuration.getLayoutDirection() == LayoutDirection.RTL) {
                // Rotating by 180 turns the avatar to face its leftward travel in RTL.
                loadingLayout.finishAvatarView.setRotation(180);
                setIntValues(loadingLayout.maxSlide - startOffset, -startOffset * 2);
            } else {
                loadingLayout.finishAvatarView.setRotation(0);
                setIntValues(-startOffset, loadingLayout.maxSlide);
            }
            // The int values must be set before super.start(), since they define this run.
            super.start();
        }
    }

    public final class ShowLoadingTask implements Runnable {
        @Override
        public final void run() {
            Context context = getContext();
            if (context != null) {
                // Only one timer may update countdownText, so the previous one is stopped before a
                // new countdown begins.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownText.setVisibility(VISIBLE);
                countdownTimer = new TipCountdownTimer(imageEffectTimeOut);
                countdownTimer.start();
                if (!loadingStarted) {
                    loadingStarted = true;
                    fadeAnimator.start();
                    loadingAnimation.playAnimation();
                }
                // Hides any new image left from an earlier slide while loading shows again.
                hideNewImage();
            }
        }
    }

    public final class TipCountdownTimer extends CountDownTimer {

        public TipCountdownTimer(long millisInFuture) {
            // Ticks once a second.
            super(millisInFuture, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; e.g. 9,400 ms left shows 9.
            long second = millisUntilFinished / 1000;
            TextView textView = countdownText;
            if (textView != null) {
                textView.setText(String.valueOf(second));
            }
        }

        @Override
        public final void onFinish() {
            // Clearing the field means the next showTask run has no finished timer to cancel.
            countdownTimer = null;
            countdownText.setVisibility(GONE);
        }
    }
}
