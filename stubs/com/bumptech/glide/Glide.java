/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * entry point, Glide.with(context).load(model).into(imageView). Each context has one request
 * manager. This stand-in keeps no memory or disk cache.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.WeakHashMap;

public final class Glide {
    private static volatile Glide glide;
    private static final WeakHashMap<Context, RequestManager> MANAGERS = new WeakHashMap<>();

    private Glide() {
    }

    /** Returns the one Glide of the process. */
    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    glide = new Glide();
                }
            }
        }
        return glide;
    }

    /** Returns the request manager of context. */
    public static RequestManager with(Context context) {
        synchronized (MANAGERS) {
            RequestManager manager = MANAGERS.get(context);
            if (manager == null) {
                manager = new RequestManager(context);
                MANAGERS.put(context, manager);
            }
            return manager;
        }
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    /** Returns the request manager of the view's context. */
    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    /** Returns the request manager of the fragment's context. */
    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.requireContext());
    }

    /** Clears the memory cache; this stand-in keeps none. */
    public void clearMemory() {
    }

    /** Clears the disk cache; this stand-in keeps none. */
    public void clearDiskCache() {
    }
}
