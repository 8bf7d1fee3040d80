/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): shows a
 * loaded bitmap in an ImageView.
 */
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
