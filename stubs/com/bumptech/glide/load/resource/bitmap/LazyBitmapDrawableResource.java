/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a
 * bitmap resource handed out as a BitmapDrawable made on each get.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps a bitmap resource as a BitmapDrawable resource, passing size, recycling and initialization
 * through; unlike Glide, whose constructor rejects null arguments, this stub stores them as given.
 */
public final class LazyBitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    private final Resources resources;
    private final Resource<Bitmap> bitmapResource;

    public LazyBitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
