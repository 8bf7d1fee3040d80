/*
 * Glide target for the bitmap loaded when the open-child-space button is tapped. On success it
 * starts the switch to the child space with that bitmap, and OpenChildSpaceSwitchListener handles
 * the outcome. If the load fails, it shows a failure toast and sets enabledFlag back to true so
 * the button accepts taps again.
 */
package com.evmerel.account.feature.family.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.evmerel.account.R;

import com.evmerel.account.feature.family.presenter.SwitchChildSpaceUtil;

public final class OpenChildSpaceBitmapTarget extends CustomTarget<Bitmap> {

    public final OpenChildSpaceClickListener outer;

    public OpenChildSpaceBitmapTarget(OpenChildSpaceClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        OpenChildSpaceActivity activity = this.outer.activity;
        SwitchChildSpaceUtil.switchChildSpace(activity.spaceId, activity.switchData, bitmap,
                new OpenChildSpaceSwitchListener(this));
    }

    /**
     * The bitmap is only handed to the switch call and never stored here, so there is nothing to
     * release when the load is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        OpenChildSpaceActivity activity = this.outer.activity;
        activity.showToast(R.string.switch_failure_tip, Toast.LENGTH_SHORT);
        activity.enabledFlag = true;
    }
}
