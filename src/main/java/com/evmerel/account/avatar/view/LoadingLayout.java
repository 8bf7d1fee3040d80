/*
 * Shows a blurred placeholder with a countdown and looping animations while an image effect is
 * pending, then plays a sweep that reveals the result. setSize sizes the child views and starts
 * the one-time Glide loads. startLoading posts delayedShowTask, which after one second starts the
 * countdown and animations. showEffect stops the countdown, hands the bitmap to effectImage and
 * runs SlideAnimator. When the sweep reaches the far edge, SlideAnimator passes effectImage's
 * drawable to the stored ImageListener and calls finishEffect. The animationStarted and
 * imageLoaded flags make repeated start and load calls idempotent.
 */
package com.evmerel.account.avatar.view;

import com.bumptech.glide.Glide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.ic.BaseLib;

import transform.BlurTransformation;

public class LoadingLayout extends RelativeLayout {
    /**
     * One shared instance, so cancelLoading's removeCallbacks matches the exact Runnable that
     * startLoading posted.
     */
    private final Runnable delayedShowTask;
    private ImageView backdropImage;
    private ImageView fadeImage;
    private LottieAnimationView loadingAnimation;
    private View overlayView;
    private TextView countdownLabel;
    private CustomImageView effectImage;
    private ImageView sweepImage;
    private TextView hintText;
    private int viewWidth;
    private int viewHeight;
    private SlideAnimator sweepAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator pulseAnimator;
    /**
     * Guards startAnimations so the fade-in and the Lottie loop start only once. stopAnimations
     * clears it, so the next start replays the fade-in from alpha 0.
     */
    private boolean animationStarted;
    private int blurRadius;
    /**
     * Set on the first loadImages call and never cleared here, so later setSize calls with a
     * drawable do not reload the images.
     */
    private boolean imageLoaded;
    private ImageListener imageListener;
    private CountdownTicker countdownTimer;
    /**
     * Countdown length in milliseconds passed to CountdownTicker, which ticks once per second.
     */
    private long imageEffectTimeOut = 10000L;

    public LoadingLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.animationStarted = false;
        this.delayedShowTask = new Runnable() {
            @Override
            public void run() {
                // The task runs one second after posting, so the view is checked again before it
                // touches its children.
                if (getContext() != null) {
                    startCountdown();
                }

            }
        };
        this.initViews();
    }

    private void initAnimators() {
        // Fades from 0 to 255 over 500 ms. The same value drives the image alpha and the overlay
        // alpha as alpha/255f, so 128 gives about 0.5.
        this.fadeInAnimator = ValueAnimator.ofInt(0, 255);
        this.fadeInAnimator.setDuration(500L);
        this.fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer)animation.getAnimatedValue();
                fadeImage.setImageAlpha(alpha);
                if (FunctionUtils.isLargeScreenDevice()) {
                    // Large screens show the backdrop at 20% of the fade value, so full alpha 255
                    // gives 51.
                    backdropImage.setImageAlpha((int)((double)alpha * 0.2));
                    backdropImage.setVisibility(View.VISIBLE);
                }
                overlayView.setAlpha(alpha / 255f);
                fadeImage.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                // The last update of the fade-in carries its end value 255, so the pulse starts
                // only after a fade that runs to completion.
                if (alpha == 255) {
                    pulseAnimator.start();
                }

            }
        });
        // Dims fadeImage from 255 to 230 and back every 2 s, repeating until cancelled.
        this.pulseAnimator = ValueAnimator.ofInt(255, 230, 255);
        this.pulseAnimator.setRepeatCount(-1);
        this.pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.pulseAnimator.setDuration(2000L);
        this.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer)animation.getAnimatedValue();
                fadeImage.setImageAlpha(alpha);
            }
        });
        this.loadingAnimation.setRepeatCount(-1);
        this.loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
        this.sweepAnimator = new SlideAnimator();
    }

    private void loadImages(Drawable drawable) {
        if (!this.imageLoaded) {
            this.imageLoaded = true;
            if (FunctionUtils.isLargeScreenDevice()) {
                Glide.with(BaseLib.getContext()).asDrawable().skipMemoryCache(true).load(R.drawable.person_default_icon_pad).apply(RequestOptions.bitmapTransform(new BlurTransformation(this.blurRadius, 1))).into(this.backdropImage);
            }

            // Blurs the caller's drawable into fadeImage with the radius chosen in initViews and
            // skips the memory cache, so each load decodes again.
            Glide.with(BaseLib.getContext()).load(drawable).dontAnimate().skipMemoryCache(true).apply(RequestOptions.bitmapTransform(new BlurTransformation(this.blurRadius, 3)).encodeQuality(50)).into(this.fadeImage);
            Glide.with(this.getContext()).asDrawable().skipMemoryCache(true).load(R.drawable.sweep).into(this.sweepImage);
        }
    }

    private void initViews() {
        // Large screens use blur radius 25, others 15; loadImages reads this value.
        this.blurRadius = FunctionUtils.isLargeScreenDevice() ? 25 : 15;
        LayoutInflater.from(this.getContext()).inflate(R.layout.loading_layout, this, true);
        this.fadeImage = this.findViewById(R.id.blurImage);
        this.backdropImage = this.findViewById(R.id.backdropImage);
        this.loadingAnimation = this.findViewById(R.id.loadingAnimation);
        FunctionUtils.applyViewStyle(this.loadingAnimation, 0);
        this.overlayView = this.findViewById(R.id.overlayView);
        this.countdownLabel = this.findViewById(R.id.countdownLabel);
        this.effectImage = this.findViewById(R.id.effectImage);
        this.sweepImage = this.findViewById(R.id.sweepImage);
        this.hintText = this.findViewById(R.id.hintText);
        this.initAnimators();
    }

    private void startCountdown() {
        if (this.countdownTimer != null) {
            // Cancels any running timer first, so two tickers never write to the label at once.
            this.countdownTimer.cancel();
        }

        this.countdownLabel.setVisibility(View.VISIBLE);
        this.countdownTimer = new CountdownTicker(this.imageEffectTimeOut, 1000L);
        this.countdownTimer.start();
        this.startAnimations();
        // Hides any sweep left over from an earlier effect so that only the countdown state shows.
        this.resetSweep();
    }

    private void startAnimations() {
        if (!this.animationStarted) {
            this.animationStarted = true;
            this.fadeInAnimator.start();
            this.loadingAnimation.playAnimation();
        }

    }

    private void stopCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }

        this.countdownLabel.setVisibility(GONE);
        this.countdownTimer = null;
    }

    private void resetSweep() {
        this.sweepAnimator.cancel();
        this.effectImage.setVisibility(GONE);
        this.sweepImage.setVisibility(GONE);
    }

    private void stopAnimations() {
        this.fadeInAnimator.cancel();
        this.pulseAnimator.cancel();
        this.loadingAnimation.cancelAnimation();
        // Cleared here so that a later startAnimations call runs again.
        this.animationStarted = false;
        this.backdropImage.setVisibility(GONE);
        this.fadeImage.setVisibility(GONE);
        this.overlayView.setVisibility(GONE);
    }

    public void releaseAnimators() {
        this.fadeInAnimator.cancel();
        this.fadeInAnimator.removeAllListeners();
        this.fadeInAnimator.removeAllUpdateListeners();
        this.pulseAnimator.cancel();
        this.pulseAnimator.removeAllListeners();
        this.pulseAnimator.removeAllUpdateListeners();
        this.loadingAnimation.cancelAnimation();
        this.sweepAnimator.cancel();
        this.sweepAnimator.removeAllListeners();
        this.sweepAnimator.removeAllUpdateListeners();
    }

    public void setSize(int width, int height, Drawable drawable) {
        // True only after an earlier non-zero size was set and a dimension changed. The first call
        // from 0x0 gives false, while 1080x720 to 720x1080 gives true.
        boolean widthChange = this.viewWidth != 0 && this.viewHeight != 0 && (width != this.viewWidth || height != this.viewHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Needs existing layout params, so the view must already be in a parent before setSize is
        // called.
        layoutParams.width = this.viewWidth;
        layoutParams.height = this.viewHeight;
        this.setLayoutParams(layoutParams);
        android.view.ViewGroup.LayoutParams txtLayoutParams = this.hintText.getLayoutParams();
        txtLayoutParams.width = this.viewWidth;
        this.hintText.setLayoutParams(txtLayoutParams);
        this.backdropImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.fadeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.effectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Read only the bounds of the sweep drawable to size its view
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled, and no bitmap is allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.sweep, opts);
        int imgHeight = opts.outHeight;
        int imgWidth = opts.outWidth;
        ViewGroup.LayoutParams sweepParams;
        // A sweep image at least as tall as the view keeps its natural width, takes the view's
        // height, and is drawn unscaled with MATRIX.
        if (imgHeight >= this.viewHeight) {
            sweepParams = this.sweepImage.getLayoutParams();
            sweepParams.width = imgWidth;
            sweepParams.height = height;
            this.sweepImage.setScaleType(ImageView.ScaleType.MATRIX);
            this.sweepImage.setLayoutParams(sweepParams);
        } else {
            // Stretch the sweep image to the view height, keeping its aspect ratio
            sweepParams = this.sweepImage.getLayoutParams();
            // For a 100x300 image in a 600-high view, the width is 600/300*100 = 200.
            sweepParams.width = Math.round((float)height / (float)imgHeight * (float)imgWidth);
            sweepParams.height = height;
            this.sweepImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.sweepImage.setLayoutParams(sweepParams);
        }

        this.requestLayout();
        if (drawable != null) {
            this.loadImages(drawable);
        }

        // SlideAnimator fixed its range from the old width in start(). On a resize during a sweep,
        // the sweep ends at once and the listener gets the current drawable.
        if (widthChange && this.imageListener != null && this.sweepAnimator != null && this.sweepAnimator.isRunning()) {
            this.imageListener.onImageReady(this.effectImage.getDrawable());
            this.finishEffect();
        }

    }

    public void startLoading() {
        this.resetSweep();
        // Nothing shows for the first second. A cancelLoading call within that second removes the
        // task, so the countdown never appears.
        MainHandlerHolder.getMainHandler().postDelayed(this.delayedShowTask, 1000L);
    }

    public void setImageEffectTimeOut(long imageEffectTimeOut) {
        this.imageEffectTimeOut = imageEffectTimeOut;
    }

    public void showEffect(Bitmap bitmap, ImageListener listener) {
        // The listener is stored even when the bitmap is null; in that case only the countdown
        // stops.
        this.imageListener = listener;
        this.stopCountdown();
        if (bitmap != null && listener != null) {
            this.startAnimations();
            this.effectImage.setClipBitmap(bitmap, this.viewWidth, this.viewHeight);
            // Cancel-then-start restarts the sweep from its first value, with the range recomputed
            // from the current sizes.
            this.sweepAnimator.cancel();
            this.sweepAnimator.start();
            this.sweepImage.setVisibility(View.VISIBLE);
        }

    }

    public void finishEffect() {
        this.stopAnimations();
        this.resetSweep();
    }

    public void cancelLoading() {
        MainHandlerHolder.getMainHandler().removeCallbacks(this.delayedShowTask);
        this.stopCountdown();
    }

    interface ImageListener {
        void onImageReady(Drawable drawable);
    }

    class SlideAnimator extends ValueAnimator {
        Configuration configuration;
        int baseWidth;

        public SlideAnimator() {
            // The configuration is captured once. Both start() and each update read the layout
            // direction from it.
            this.configuration = LoadingLayout.this.getResources().getConfiguration();
            this.setDuration(2500L);
            this.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)animation.getAnimatedValue();
                    // The clip offset is the value shifted by baseWidth. In LTR, values from
                    // -baseWidth to viewWidth give offsets from 0 to viewWidth+baseWidth.
                    getLoadingLayout().effectImage.setClipOffset(value + SlideAnimator.this.baseWidth);
                    getLoadingLayout().effectImage.setVisibility(View.VISIBLE);
                    if (SlideAnimator.this.configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        // For viewWidth 1000 and baseWidth 200, the value runs from 800 to -400,
                        // so the translation goes from 400-1000+800 = 200 to -1000.
                        getLoadingLayout().sweepImage.setTranslationX((float)(SlideAnimator.this.baseWidth * 2 - getLoadingLayout().viewWidth + value));
                        if (value <= -2 * SlideAnimator.this.baseWidth) {
                            // No null check on imageListener here. showEffect starts the sweep
                            // only with a non-null listener, and setSize checks it before its
                            // early finish.
                            getLoadingLayout().imageListener.onImageReady(getLoadingLayout().effectImage.getDrawable());
                            getLoadingLayout().finishEffect();
                        }
                    } else {
                        getLoadingLayout().sweepImage.setTranslationX((float)value);
                        // The final LTR value equals viewWidth, so this fires on the last frame.
                        // finishEffect then cancels the animator from inside its own update.
                        if (value >= getLoadingLayout().viewWidth) {
                            getLoadingLayout().imageListener.onImageReady(getLoadingLayout().effectImage.getDrawable());
                            getLoadingLayout().finishEffect();
                        }
                    }

                }
            });
        }

        @Override
        public void start() {
            // Reads the width that setSize gave the sweep view, so setSize should run before
            // showEffect for the range to match the image.
            this.baseWidth = sweepImage.getLayoutParams().width;
            if (this.configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // The rotation mirrors the sweep graphic so that it leads in the RTL direction of
                // travel.
                sweepImage.setRotation(180.0F);
                this.setIntValues(viewWidth - this.baseWidth, -2 * this.baseWidth);
            } else {
                sweepImage.setRotation(0.0F);
                // Starts with the sweep just left of the view (-baseWidth) and ends once it has
                // passed the right edge at viewWidth.
                this.setIntValues(-this.baseWidth, viewWidth);
            }

            super.start();
        }

        final LoadingLayout getLoadingLayout() {
            return LoadingLayout.this;
        }
    }

    private class CountdownTicker extends CountDownTimer {
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the field tells startCountdown and stopCountdown that no timer is running.
            countdownTimer = null;
            countdownLabel.setVisibility(GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 3500 ms shows "3".
            long remainingSecs = millisUntilFinished / 1000L;
            if (countdownLabel != null) {
                countdownLabel.setText(String.valueOf(remainingSecs));
            }

        }
    }
}
