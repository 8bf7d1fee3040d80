/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): a route
 * request being built, with the extras, flags and transition for the screen it opens.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard extends RouteMeta {
    private Bundle extras = new Bundle();
    private int flags;
    private int enterAnim = -1;
    private int exitAnim = -1;

    public Postcard(String path, String group) {
        setPath(path);
        setGroup(group);
    }

    /** Returns the extras the opened screen receives. */
    public Bundle getExtras() {
        return extras;
    }

    /** Returns the intent flags set with withFlags. */
    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /** Replaces the extras with the given bundle; a null bundle keeps the current ones. */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /** Sets the intent flags of the opened screen. */
    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** Adds intent flags to those of the opened screen. */
    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /** Sets the enter and exit animations of the opened screen (0 for none). */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /** Opens the route from the application context; returns the service for a provider route. */
    public Object navigation() {
        return navigation(null);
    }

    /** Opens the route from context; returns the service for a provider route. */
    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this, -1);
    }

    /** Opens the route's screen from activity for a result with requestCode. */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode);
    }
}
