/*
 * Hosts the avatar crop screen: a ClipZoomImageView for the picture with a ClipImageBorderView
 * overlay on top, both filling the layout. The children are created on the first loadImage call,
 * which then loads the URL into the zoom view with Glide. getClipBitmap asks the zoom view for the
 * cropped result. Until loadImage has run once, setImageBitmap and setImageDrawable(Drawable) do
 * nothing and getClipBitmap returns null.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.avatar.clip.bean.AvatarLoadCallback;
import com.evmerel.account.base.utils.FunctionUtils;
import com.bumptech.glide.Glide;

public class ClipImageLayout extends RelativeLayout {

    /**
     * 图片缩放控制
     */
    private ClipZoomImageView zoomImageView;
    /**
     * 圆形遮罩
     */
    private ClipImageBorderView borderView;

    /**
     * 默认水平方向padding
     */
    private int horizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept only for getAttributeSet; the children are built without it.
        this.attributeSet = attrs;
    }

    /**
     * 是否已加载初始化UI
     */
    private boolean initialized;
    private AttributeSet attributeSet;

    /**
     * 仅首次调用时创建缩放图片控件和圆形遮罩
     */
    private void initViews(String path, AvatarLoadCallback callback) {
        // Later calls return here, so the path and callback from the first call stay with the zoom
        // view.
        if (initialized) {
            return;
        }
        initialized = true;
        zoomImageView = new ClipZoomImageView(getContext());
        zoomImageView.setClipInfo(path, callback);
        FunctionUtils.setNightMode(0, zoomImageView);
        borderView = new ClipImageBorderView(getContext());

        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(zoomImageView, lp);
        // The border view is added last so that it draws above the image.
        this.addView(borderView, lp);
        /**
         * 水平padding = (屏幕宽度 - 裁剪圆直径) / 2
         */
        horizontalPadding = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.avatar_clip_view_radius) * 2) / 2;

        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public Bitmap getClipBitmap() {
        if (zoomImageView == null) {
            return null;
        }
        return zoomImageView.getClippedBitmap();
    }

    public void loadImage(String imageUrl, AvatarLoadCallback callback) {
        initViews(imageUrl, callback);
        // A null or empty URL still creates the views but loads nothing.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The application context ties the Glide request to the application's lifecycle rather
            // than to an Activity.
            Glide.with(getContext().getApplicationContext()).load(imageUrl).into(zoomImageView);
        }
    }

    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    public void setImageBitmap(Bitmap originalBitmap) {
        ImageView imageView = zoomImageView;
        if (imageView != null) {
            imageView.setImageBitmap(originalBitmap);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        ImageView imageView = zoomImageView;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public void setImageDrawable(String url) {
        // Passes no callback; if the views already exist, the callback from the first loadImage
        // call stays in place.
        loadImage(url, null);
    }
}
