/*
 * Shows an avatar image with an effect, a loading overlay (LoadingLayout) and short tip texts over
 * it. setViewSize fits the image to its container while keeping its aspect ratio, copies that size
 * to the overlay's views, and starts the Glide loads for the halo, the blurred copy and the finish
 * image, once per overlay. showLoadingEffect locks the activity's save and submit controls and
 * plays the reveal of the new bitmap. showOriginImage and setLoadingSate put back the original
 * image or stop the pending timers. sizeApplied limits resizing to once per configuration, and all
 * touches go to a gesture detector.
 */
package com.evmerel.account.feature.info.ui.view;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.presenter.BraroVoPresenter;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.info.view.AccountInfoBase;

import effect.EffectResultCallback;

import transform.BlurTransformation;

public class BraroVoView extends RelativeLayout {
    public final ViewGroup tipsContainer;
    public final TextView mainTips;
    public final TextView subTips;
    public final ImageView effectImage;
    public final LoadingLayout loadingLayout;
    /**
     * Wraps AvatarGestureListener; onTouchEvent returns this detector's result for every event.
     */
    public final GestureDetector gestureDetector;
    /**
     * -1 until showTips first runs and 1 after that; it chooses between the first-time tip and the
     * effect-name tip.
     */
    public int lastState = -1;
    public int pendingState = -1;
    //图片宽度
    public int imageWidth;
    //图片高度
    public int imageHeight;
    /**
     * Cast to BraroVoPresenter to read originBitmap; sizing and showOriginImage do nothing while
     * it is null or has no original bitmap.
     */
    public AccountInfoBase presenter;
    public OnSwipeListener swipeListener;
    /**
     * Once true, setViewSize returns early. Only the layout listener in onConfigurationChanged
     * clears it, so a configuration change is the only thing that allows a resize.
     */
    public boolean sizeApplied;
    /**
     * Rotation of the shown image in degrees from its EXIF orientation; -1 until the effects page
     * has read it.
     */
    public int orientation = -1;

    /**
     * Inflates with attachToRoot true so the child views belong to this layout and findViewById
     * can reach them right after.
     */
    public BraroVoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        //填充布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_effect_layout, this, true);
        effectImage = findViewById(R.id.iv_avatar_effect);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tipsContainer = findViewById(R.id.lly_tips_container);
        mainTips = findViewById(R.id.tv_main_tips);
        subTips = findViewById(R.id.tv_sub_tips);
        gestureDetector = new GestureDetector(context, new AvatarGestureListener(this));
    }

    /**
     * Static entry point so the anonymous layout listener can reach the private setViewSize.
     */
    public static void updateViewSize(BraroVoView that, ImageView imageView) {
        that.setViewSize(imageView);
    }

    /**
     * 设置图片显示大小
     *
     * @param imageView
     */
    private void setViewSize(ImageView imageView) {
        // Needs a parented view, the image size fields set by the caller (non-zero), and a
        // presenter with an original bitmap. Scale is the smaller of the two container/image
        // ratios; for example container 1080x1200 and image 2000x1000 give min(0.54, 1.2) = 0.54,
        // so 1080x540.
        if (imageView == null || imageView.getParent() == null) {
            return;
        }
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        if (presenter == null || ((BraroVoPresenter) presenter).originBitmap == null) {
            return;
        }
        if (sizeApplied) {
            return;
        }
        // The flag is set before any resizing, so a later call returns early even if this pass
        // ends with an exception.
        sizeApplied = true;
        // 容器的宽高
        int containerWidth = ((View) imageView.getParent()).getWidth();
        int containerHeight = ((View) imageView.getParent()).getHeight();

        // 计算缩放比例
        float scale = Math.min((float) containerWidth / imageWidth, (float) containerHeight / imageHeight);

        // 计算适配后的宽高
        int newWidth = Math.round(imageWidth * scale);
        int newHeight = Math.round(imageHeight * scale);
        // The params are read from the argument but set on effectImage; every caller shown passes
        // effectImage.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        //设置图片显示大小
        params.width = newWidth;
        params.height = newHeight;
        effectImage.setLayoutParams(params);
        effectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LoadingLayout loadingLayout = this.loadingLayout;
        Drawable imageDrawable = effectImage.getDrawable();
        boolean isUpdate = false;
        // 计算前检查原始尺寸
        if (loadingLayout.maxSlide != 0 && loadingLayout.extraOffset != 0) {
            // 检查是否有有效变化
            isUpdate = (newWidth != loadingLayout.maxSlide || newHeight != loadingLayout.extraOffset);
        }
        // maxSlide and extraOffset hold the overlay's width and height; the overlay and its tips
        // text follow these values.
        loadingLayout.maxSlide = newWidth;
        loadingLayout.extraOffset = newHeight;
        ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
        layoutParams.width = loadingLayout.maxSlide;
        layoutParams.height = loadingLayout.extraOffset;
        loadingLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams params1 = loadingLayout.tipsText.getLayoutParams();
        params1.width = loadingLayout.maxSlide;
        loadingLayout.tipsText.setLayoutParams(params1);
        loadingLayout.haloView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingLayout.blurAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingLayout.newImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // inJustDecodeBounds reads only the finish drawable's size without decoding pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(loadingLayout.getResources(), R.drawable.avatar_loading_finish, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // A finish image at least as tall as the fitted height keeps its own width, is cut to
        // newHeight and is not scaled (MATRIX). Otherwise its width is scaled to match; for
        // example a 200x400 image and newHeight 540 give round(540/400*200) = 270 wide, drawn
        // FIT_XY.
        if (imageHeight >= loadingLayout.extraOffset) {
            ViewGroup.LayoutParams layoutParams1 = loadingLayout.finishAvatarView.getLayoutParams();
            layoutParams1.width = imageWidth;
            layoutParams1.height = newHeight;
            loadingLayout.finishAvatarView.setScaleType(ImageView.ScaleType.MATRIX);
            loadingLayout.finishAvatarView.setLayoutParams(layoutParams1);
        } else {
            int offset = Math.round(((float) newHeight / imageHeight) * imageWidth);
            ViewGroup.LayoutParams layoutParams1 = loadingLayout.finishAvatarView.getLayoutParams();
            layoutParams1.width = offset;
            layoutParams1.height = newHeight;
            loadingLayout.finishAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            loadingLayout.finishAvatarView.setLayoutParams(layoutParams1);
        }
        loadingLayout.requestLayout();
        // The Glide loads run once per overlay (hasPending) and only when effectImage already has
        // a drawable to blur.
        if (imageDrawable != null && !loadingLayout.hasPending) {
            loadingLayout.hasPending = true;
            float density = getResources().getDisplayMetrics().density;
            // The blurred halo layer is loaded only on API 32 (S_V2) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                //光圈处理
                RequestBuilder haloRequest = ((RequestBuilder) Glide.with(BaseLib.getContext()).asDrawable().disallowHardwareConfig()).load(R.drawable.halo_layer);
                BlurTransformation haloTransformation = new BlurTransformation(loadingLayout.blurRadius, 1);
                ((RequestBuilder) haloRequest.apply(new RequestOptions().transform(haloTransformation))).into(loadingLayout.haloView);
            }
            //模糊动画
            RequestBuilder blurRequest = Glide.with(BaseLib.getContext()).as(Drawable.class);
            blurRequest.load(imageDrawable);
            RequestBuilder cachedRequest = (RequestBuilder) ((RequestBuilder) blurRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate()).disallowHardwareConfig();
            BlurTransformation blurTransformation = new BlurTransformation(loadingLayout.blurRadius, 3);
            com.bumptech.glide.request.BaseRequestOptions blurOptions = new RequestOptions().transform(blurTransformation);
            ((RequestBuilder) cachedRequest.apply(blurOptions.encodeQuality(50))).into(loadingLayout.blurAvatarView);
            //最终图片
            ((RequestBuilder) Glide.with(loadingLayout.getContext()).asDrawable().disallowHardwareConfig())
                    .load(R.drawable.avatar_loading_finish)
                    .into(loadingLayout.finishAvatarView);
        }
        //执行完成回调
        if (isUpdate && loadingLayout.imageCallback != null && loadingLayout.slideAnimator != null && loadingLayout.slideAnimator.isRunning()) {
            // When the size changes while the slide animation runs, the callback gets the new
            // image's drawable right away and the overlay is reset instead of the slide finishing
            // at the old size.
            loadingLayout.imageCallback.onEffectImageReady(loadingLayout.newImageView.getDrawable());
            loadingLayout.resetLoading();
        }
        effectImage.requestLayout();
    }

    /**
     * Does nothing unless both the bitmap and the activity are given. Sizing runs first so that
     * maxSlide and extraOffset are set before the new bitmap gets its clip size. The fade and the
     * loading animation start once per overlay (loadingStarted), while the slide animator restarts
     * on every call.
     */
    public final void showLoadingEffect(Bitmap bitmap, AvatarEffectsActivity mGlobalActivity, BaseImageEffect imageEffect) {
        if (bitmap != null && mGlobalActivity != null) {
            setViewSize(effectImage);
            //禁用action item
            mGlobalActivity.setSaveMenuEnabled(false);
            mGlobalActivity.submitButton.setEnabled(false);
            LoadingLayout loadingLayout = this.loadingLayout;
            loadingLayout.imageCallback = new EffectResultCallback(this, mGlobalActivity, imageEffect);
            // A running countdown is cancelled and hidden so it cannot fire during the reveal.
            CountDownTimer countDownTimer = loadingLayout.countdownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            loadingLayout.countdownText.setVisibility(View.GONE);
            loadingLayout.countdownTimer = null;
            if (loadingLayout.imageCallback != null) {
                if (!loadingLayout.loadingStarted) {
                    loadingLayout.loadingStarted = true;
                    loadingLayout.fadeAnimator.start();
                    loadingLayout.loadingAnimation.playAnimation();
                }
                loadingLayout.newImageView.setImageBitmapWithSize(bitmap, loadingLayout.maxSlide, loadingLayout.extraOffset);
                loadingLayout.slideAnimator.cancel();
                loadingLayout.slideAnimator.start();
                loadingLayout.finishAvatarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first call shows a generic title (original picture when the type is -1, auto effect
     * otherwise) plus a sub tip; later calls show only effectName. Each call removes any pending
     * hide and posts a new one 2000 ms later, so two calls 1.5 s apart hide the tips 2 s after the
     * second.
     */
    public final void showTips(int imageEffectType, String effectName) {
        if (this.lastState == -1) {
            if (imageEffectType == -1) {
                mainTips.setText(getResources().getString(R.string.origin_pic));
            } else {
                mainTips.setText(getResources().getString(R.string.has_auto_effect));
            }
            subTips.setText(getResources().getString(R.string.avatar_effect_sub_tip));
            subTips.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            MainHandlerHolder.getMainHandler().removeCallbacks(hideTipsRunnable);
            MainHandlerHolder.getMainHandler().postDelayed(hideTipsRunnable, 2000L);
        } else {
            mainTips.setText(effectName);
            subTips.setVisibility(View.GONE);
            tipsContainer.setVisibility(View.VISIBLE);
            MainHandlerHolder.getMainHandler().removeCallbacks(hideTipsRunnable);
            MainHandlerHolder.getMainHandler().postDelayed(hideTipsRunnable, 2000L);
        }
        this.lastState = 1;
    }

    /**
     * Posted on the main handler by showTips and only hides the tips container.
     */
    public final Runnable hideTipsRunnable = new Runnable() {
        @Override
        public final void run() {
            if (getContext() == null) {
                return;
            }
            if (tipsContainer != null) {
                tipsContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Puts the original bitmap back and tries to resize; this is a no-op once sizeApplied is set.
     * It then cancels the delayed show task and the countdown, resets the overlay, and shows tips
     * for the given effect. Exceptions are logged and not thrown.
     */
    public final void showOriginImage(BaseImageEffect baseImageEffect) {
        if (presenter == null || ((BraroVoPresenter) presenter).originBitmap == null) {
            return;
        }
        try {
            effectImage.setImageBitmap(((BraroVoPresenter) presenter).originBitmap);
            setViewSize(effectImage);
            MainHandlerHolder.getMainHandler().removeCallbacks(loadingLayout.showTask);
            CountDownTimer countDownTimer = loadingLayout.countdownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            loadingLayout.countdownText.setVisibility(View.GONE);
            loadingLayout.countdownTimer = null;
            loadingLayout.resetLoading();
            if (baseImageEffect != null) {
                String effectName = baseImageEffect.getImageEffectName();
                showTips(baseImageEffect.getImageEffectType(), effectName);
            }
        } catch (Exception e) {
            VLog.e("BraroVoView", "showOriginImage", e);
        }
    }

    /**
     * Retries sizing, for example after the image size fields are set; returns early once sizing
     * has been applied.
     */
    public final void refreshViewSize() {
        if (effectImage != null) {
            setViewSize(effectImage);
        }
    }

    /**
     * Returns null when the drawable is missing or is not a BitmapDrawable.
     */
    public Bitmap getBitmap() {
        Drawable drawable = effectImage.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    /**
     * The new container size is known only after the next layout pass, so the resize waits for it.
     * The listener clears sizeApplied, resizes, and removes itself so it runs only once.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (effectImage == null) {
            return;
        }
        effectImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                sizeApplied = false;
                updateViewSize(BraroVoView.this, effectImage);
                effectImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setBraroVoPresenter(AccountInfoBase presenter) {
        this.presenter = presenter;
    }

    public void setImageEffectTimeOut(long timeOut) {
        loadingLayout.setImageEffectTimeOut(timeOut);
    }

    /**
     * Tips are hidden for every flag. 1 resets the overlay and posts the show task after 1000 ms;
     * 3 cancels the show task and the countdown; 2 does the same as 3 and also resets the overlay.
     * Any other value only hides the tips.
     */
    public void setLoadingSate(int flag) {
        tipsContainer.setVisibility(View.GONE);
        if (1 == flag) {
            loadingLayout.resetLoading();
            MainHandlerHolder.getMainHandler().postDelayed(loadingLayout.showTask, 1000L);
        } else if (3 == flag) {
            MainHandlerHolder.getMainHandler().removeCallbacks(loadingLayout.showTask);
            CountDownTimer countDownTimer = loadingLayout.countdownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            loadingLayout.countdownText.setVisibility(View.GONE);
            loadingLayout.countdownTimer = null;
        } else if (2 == flag) {
            MainHandlerHolder.getMainHandler().removeCallbacks(loadingLayout.showTask);
            CountDownTimer countDownTimer = loadingLayout.countdownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            loadingLayout.countdownText.setVisibility(View.GONE);
            loadingLayout.countdownTimer = null;
            loadingLayout.resetLoading();
        }
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.swipeListener = onSwipeListener;
    }

    /**
     * Declares no methods; the listener is only stored.
     */
    public interface OnSwipeListener {
    }
}
