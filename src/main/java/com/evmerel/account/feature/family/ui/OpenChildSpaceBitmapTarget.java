package com.evmerel.account.feature.family.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.feature.family.presenter.SwitchChildSpaceUtil;

/**
 * Casts the loaded resource to Bitmap and starts the child space switch with the activity's space
 * id and switch data.
 */
public final class OpenChildSpaceBitmapTarget extends b9.c_2 {

    public final OpenChildSpaceClickListener outer;

    public OpenChildSpaceBitmapTarget(OpenChildSpaceClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void d(Object resource, c9.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        OpenChildSpaceActivity activity = this.outer.activity;
        SwitchChildSpaceUtil.switchChildSpace(activity.spaceId, activity.switchData, bitmap,
                new OpenChildSpaceSwitchListener(this));
    }

    @Override
    public void l(Drawable placeholder) {
    }
}
