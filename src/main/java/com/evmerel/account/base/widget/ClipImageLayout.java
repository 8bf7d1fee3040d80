/*
 * Sets up an image view that can be zoomed, with a circular mask view laid over it, as children
 * created on the first loadImage call. That first call also sizes the side padding so a circle of
 * radius personal_edit_clip_image_radius sits centered across the screen width. After that, each
 * call loads the given URL into the image view through Glide. The drawable and bitmap setters
 * reach the image only once that first call has run.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.bumptech.glide.Glide;

public class ClipImageLayout extends RelativeLayout {

    public final AttributeSet attributeSet;

    public ZoomableImageView imageView;

    public CircleMaskView clipMaskView;

    /**
     * Guards the one-time creation of the child views in loadImage.
     */
    public boolean initialized;

    public int horizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attributeSet = attributeSet;
    }

    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    /**
     * The children are created even if the first call passes an empty URL; later calls only load
     * another image into the same view.
     */
    public final void loadImage(String url) {
        if (!initialized) {
            initialized = true;
            imageView = new ZoomableImageView(getContext());
            FunctionUtils.setNightMode(0, imageView);
            // The mask's fields are set directly here: border color, an anti-aliased paint, the
            // dimen radius and a DST_OUT transfer mode.
            CircleMaskView maskView = new CircleMaskView(getContext(), null, 0);
            maskView.borderColor = Color.parseColor("#F7F7F7");
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, maskView.getResources().getDisplayMetrics());
            maskView.paint = new Paint();
            maskView.paint.setAntiAlias(true);
            maskView.radius = maskView.getResources().getDimensionPixelOffset(R.dimen.personal_edit_clip_image_radius);
            maskView.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            clipMaskView = maskView;

            // Both children fill the layout, and the mask is added second, so it draws over the
            // image.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(imageView, layoutParams);
            addView(clipMaskView, layoutParams);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int diameter = getResources().getDimensionPixelOffset(R.dimen.personal_edit_clip_image_radius) * 2;
            // Example: a 1080 px wide screen with a 300 px radius gives a 600 px diameter, leaving
            // 240 px on each side.
            horizontalPadding = (screenWidth - diameter) / 2;

            imageView.setHorizontalPadding(horizontalPadding);
            clipMaskView.setHorizontalPadding(horizontalPadding);
        }
        // A null or empty URL skips loading. Using the application context ties the Glide request
        // to the app's lifecycle rather than to this view's activity.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext().getApplicationContext()).load(url).into(imageView);
        }
    }

    public void setImageDrawable(String url) {
        loadImage(url);
    }

    public void setImageDrawable(Drawable drawable) {
        // Before the first loadImage, imageView is null and this call does nothing; setImageBitmap
        // behaves the same way.
        ImageView view = imageView;
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        ImageView view = imageView;
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }
}
