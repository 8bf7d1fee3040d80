/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * options of a load (placeholder, error drawable, crop, size, format, cache key).
 */
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected Drawable placeholderDrawable;
    protected int placeholderId;
    protected Drawable errorDrawable;
    protected int errorId;
    protected boolean circleCrop;
    protected boolean centerCrop;
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
    protected boolean skipMemoryCache;
    protected Object signature;
    protected BitmapTransformation transformation;
    protected DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    /** Shows the drawable of resource id while the load runs. */
    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return (T) this;
    }

    /** Shows drawable while the load runs. */
    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return (T) this;
    }

    /** Shows the drawable of resource id when the load fails. */
    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return (T) this;
    }

    /** Shows drawable when the load fails. */
    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return (T) this;
    }

    /** Crops the image to a circle. */
    public T circleCrop() {
        circleCrop = true;
        return (T) this;
    }

    /** Scales the image to fill the requested size and crops the rest. */
    public T centerCrop() {
        centerCrop = true;
        return (T) this;
    }

    /** Applies transformation to the loaded bitmap. */
    public T transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return (T) this;
    }

    /** Loads the image at width x height pixels. */
    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    /** Loads the image at size x size pixels. */
    public T override(int size) {
        return override(size, size);
    }

    /** Decodes into the given bitmap format. */
    public T format(DecodeFormat format) {
        this.format = format;
        return (T) this;
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return (T) this;
    }

    /** Sets what the load keeps in the disk cache. */
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    /** Sets the key that tells this load's cached result from others of the same model. */
    public T signature(Object key) {
        signature = key;
        return (T) this;
    }

    /** Decodes into bitmaps that stay in memory the app can read; this stand-in's always do. */
    public T disallowHardwareConfig() {
        return (T) this;
    }

    /** Sets the quality (0-100) of images written to the disk cache; this stand-in keeps none. */
    public T encodeQuality(int quality) {
        return (T) this;
    }

    /** Shows the resource without animation. */
    public T dontAnimate() {
        return (T) this;
    }

    /** Takes over the options set on other. */
    public T apply(BaseRequestOptions<?> other) {
        if (other.placeholderDrawable != null || other.placeholderId != 0) {
            placeholderDrawable = other.placeholderDrawable;
            placeholderId = other.placeholderId;
        }
        if (other.errorDrawable != null || other.errorId != 0) {
            errorDrawable = other.errorDrawable;
            errorId = other.errorId;
        }
        circleCrop |= other.circleCrop;
        centerCrop |= other.centerCrop;
        if (other.overrideWidth > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        format = other.format;
        skipMemoryCache |= other.skipMemoryCache;
        diskCacheStrategy = other.diskCacheStrategy;
        if (other.transformation != null) {
            transformation = other.transformation;
        }
        if (other.signature != null) {
            signature = other.signature;
        }
        return (T) this;
    }
}
