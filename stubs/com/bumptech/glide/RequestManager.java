/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): starts
 * the loads of one context. While paused, new loads wait until resumed.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    private final Context context;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean paused;

    RequestManager(Context context) {
        this.context = context;
    }

    /** Starts a load that delivers a Bitmap. */
    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    /** Starts a load that delivers a Drawable. */
    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    /** Starts a load that delivers resourceClass (Bitmap or Drawable). */
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(this, context, resourceClass);
    }

    /** Starts a drawable load of model. */
    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(String model) {
        return asDrawable().load(model);
    }

    /** Clears what a load showed in view. */
    public void clear(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    /** Clears what a load gave target. */
    public void clear(Target<?> target) {
        if (target != null) {
            target.onLoadCleared(null);
        }
    }

    /** Holds back the loads started from now on. */
    public synchronized void pauseRequests() {
        paused = true;
    }

    /** Runs the loads held back while paused. */
    public void resumeRequests() {
        List<Runnable> loads;
        synchronized (this) {
            paused = false;
            loads = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable load : loads) {
            load.run();
        }
    }

    void run(Runnable load) {
        synchronized (this) {
            if (paused) {
                pending.add(load);
                return;
            }
        }
        load.run();
    }
}
