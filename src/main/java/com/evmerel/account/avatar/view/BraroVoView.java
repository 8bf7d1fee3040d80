/*
 * Shows an effect preview image with a title banner and a loading animation. loadEffectImage loads
 * the original through Glide and records its intrinsic size once. setViewSize then fits the image
 * view inside its parent at that aspect ratio, once the presenter has an original bitmap.
 * showEffect lets LoadingLayout animate a new bitmap in, swapping the drawable and re-enabling the
 * listener's controls when it finishes. showText shows the banner, and a shared runnable hides it
 * 2000 ms after the last call. Horizontal flings go to an optional OnSwipeListener.
 */
package com.evmerel.account.avatar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.evmerel.account.avatar.contract.BraroVoPresenter;
import com.evmerel.account.avatar.contract.ImageLoadStateListener;
import com.evmerel.account.avatar.presenter.effect.ImageEffectItem;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.utils.MimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

public class BraroVoView extends RelativeLayout {

    private ImageView imageView;
    private LoadingLayout loadingLayout;
    private ViewGroup loadingContainer;
    private TextView titleText;
    private TextView subtitleText;
    private int imageWidth;
    private int imageHeight;
    /**
     * Makes sizing run at most once; only onConfigurationChanged clears it.
     */
    private boolean sizeApplied;
    /**
     * Stays -1 until the first showText call and is 1 afterwards, so only that first call shows
     * the loading-style title.
     */
    private int loadState = -1;
    /**
     * Computed from the first URL loaded and then reused, and mixed into the Glide signature with
     * the URL.
     */
    private int cacheKey = -1;
    private BraroVoPresenter effectPresenter;
    private GestureDetector gestureDetector;
    private OnSwipeListener swipeListener;
    /**
     * Posted on the main handler, so it can run after the view's state has changed; it returns
     * early when the context or container is null.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = getContext();
            if (context == null || loadingContainer == null) {
                return;
            }
            loadingContainer.setVisibility(GONE);
        }
    };

    public BraroVoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BraroVoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_effect, this, true);
        initViews(context);
    }

    public interface OnImageLoadedListener {
        void onLoaded(Drawable drawable);
    }

    private void scheduleHideLoading() {
        // Removing before posting restarts the timer, so the banner stays up 2000 ms after the
        // most recent call.
        MainHandlerHolder.getMainHandler().removeCallbacks(hideLoadingRunnable);
        MainHandlerHolder.getMainHandler().postDelayed(hideLoadingRunnable, 2000);
    }

    private void initViews(Context context) {
        imageView = findViewById(R.id.iv_load);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingContainer = findViewById(R.id.loading_container);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_sub_title);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (swipeListener != null) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                if (swipeListener == null) {
                    return false;
                }
                boolean isSwipe = false;
                float diffX = e2.getX() - e1.getX();
                // Both the distance and the velocity must exceed 100. For example, a drag from
                // x=300 to x=150 at 500 px/s gives diffX=-150, which reports onSwipeLeft; vertical
                // motion is never checked.
                if (Math.abs(diffX) > 100 && Math.abs(vX) > 100) {
                    if (diffX > 0) {
                        swipeListener.onSwipeRight();
                    } else {
                        swipeListener.onSwipeLeft();
                    }
                    isSwipe = true;
                }
                return isSwipe;
            }
        });
    }

    private void showLoadingState(int imageEffectId) {
        // Effect id -1 selects the original-image title; any other id gets the effect label.
        boolean isOriginalImage = imageEffectId == -1;
        if (isOriginalImage) {
            titleText.setText(getResources().getString(R.string.original_image));
        } else {
            titleText.setText(getResources().getString(R.string.effect_label));
        }
        subtitleText.setText(getResources().getString(R.string.photo_beautify_tips));
        subtitleText.setVisibility(VISIBLE);
        loadingContainer.setVisibility(VISIBLE);
        scheduleHideLoading();
    }

    /**
     * Returns early without a parent, an image size, the presenter's original bitmap, or if sizing
     * has already been applied. The scale is the smaller of the two parent-to-image ratios. For
     * example, a 1080x1500 parent and a 2000x1000 image give ratios 0.54 and 1.5, so the view
     * becomes 1080x540. Because the aspect ratio is kept, FIT_XY does not distort the image.
     */
    private void setViewSize(ImageView iv) {
        if (iv == null || iv.getParent() == null) {
            return;
        }
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        if (effectPresenter == null || effectPresenter.getOriginalBitmap() == null) {
            return;
        }
        if (sizeApplied) {
            return;
        }
        // The flag is set before the parent size is read, so the sizing is not retried even if the
        // parent measured 0 at that moment.
        sizeApplied = true;
        int parentWidth = ((View) iv.getParent()).getWidth();
        int parentHeight = ((View) iv.getParent()).getHeight();

        float scale = Math.min((float) parentWidth / imageWidth, (float) parentHeight / imageHeight);

        int width = Math.round(imageWidth * scale);
        int height = Math.round(imageHeight * scale);

        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingLayout.setSize(width, height, imageView.getDrawable());
        imageView.requestLayout();
    }

    public Bitmap getBitmap() {
        Drawable drawable = imageView.getDrawable();
        // Returns null when there is no drawable or it is not bitmap-backed.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    public void stopLoading() {
        // Cancels the running load, ends the effect, then releases the animators.
        loadingLayout.cancelLoading();
        loadingLayout.finishEffect();
        loadingLayout.releaseAnimators();
    }

    /**
     * Does nothing if the bitmap or listener is null. Otherwise effect selection and saving stay
     * disabled until LoadingLayout's completion callback installs the drawable.
     */
    public void showEffect(Bitmap bitmap, ImageLoadStateListener listener, ImageEffectItem item) {
        if (bitmap == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        setViewSize(imageView);
        listener.setEffectSelectable(false);
        listener.setSaveButtonEnabled(false);
        loadingLayout.showEffect(bitmap, drawable -> {
            imageView.setImageDrawable(drawable);
            listener.setEffectSelectable(true);
            listener.setSaveButtonEnabled(true);
            if (item != null) {
                showText(item.getEffectName(), item.getEffectId());
            }
        });
    }

    public void loadEffectImage(String url, OnImageLoadedListener listener) {
        // An empty or null URL loads nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (cacheKey == -1) {
            cacheKey = MimeUtils.getCacheKey(url);
        }
        RequestBuilder<Drawable> builder = Glide.with(getContext())
                .load(url)
                .dontAnimate()
                .signature(new ObjectKey(url + cacheKey));
        builder.A0(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only the first image loaded, while imageWidth is still 0, records the size,
                // hides the placeholder and notifies the listener. Returning false lets Glide put
                // the drawable into imageView.
                if (imageWidth == 0) {
                    imageWidth = resource.getIntrinsicWidth();
                    imageHeight = resource.getIntrinsicHeight();
                    View placeholder = findViewById(R.id.placeholder_view);
                    if (placeholder != null) {
                        placeholder.setVisibility(GONE);
                    }
                    if (listener != null) {
                        listener.onLoaded(resource);
                    }
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        builder.into(imageView);
    }

    /**
     * The first call treats sub as an effect id for showLoadingState. Later calls show the given
     * title with the subtitle hidden. Both paths restart the hide timer.
     */
    public void showText(String title, int sub) {
        if (loadState == -1) {
            showLoadingState(sub);
        } else {
            titleText.setText(title);
            subtitleText.setVisibility(GONE);
            loadingContainer.setVisibility(VISIBLE);
            scheduleHideLoading();
        }
        loadState = 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (imageView == null) {
            return;
        }
        // Waits for the next layout pass so the parent reports its new size, then clears the flag,
        // resizes once and removes the listener.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sizeApplied = false;
                setViewSize(imageView);
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a detector exists, its result alone decides whether the touch is consumed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public interface OnSwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    /**
     * Does nothing until the presenter holds an original bitmap. Otherwise it shows that bitmap,
     * sizes the view and stops the loading effect.
     */
    public void showCachedImage(ImageEffectItem item) {
        if (effectPresenter != null && effectPresenter.getOriginalBitmap() != null) {
            imageView.setImageBitmap(effectPresenter.getOriginalBitmap());
            setViewSize(imageView);
            loadingLayout.cancelLoading();
            loadingLayout.finishEffect();
            if (item != null) {
                showText(item.getEffectName(), item.getEffectId());
            }
        }
    }

    public void refreshSize() {
        if (imageView == null) {
            return;
        }
        setViewSize(imageView);
    }

    public void setBraroVoPresenter(BraroVoPresenter presenter) {
        this.effectPresenter = presenter;
    }

    public void setImageEffectTimeOut(long timeout) {
        loadingLayout.setImageEffectTimeOut(timeout);
    }

    /**
     * Always hides the banner first. State 1 starts loading, 3 cancels it, 2 cancels and finishes
     * the effect, and any other value does nothing further.
     */
    public void setLoadingSate(int state){
        loadingContainer.setVisibility(GONE);
        if (1 == state) {
            loadingLayout.startLoading();
        } else if (3 == state) {
            loadingLayout.cancelLoading();
        } else if (2 == state) {
            loadingLayout.cancelLoading();
            loadingLayout.finishEffect();
        }
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }
}
