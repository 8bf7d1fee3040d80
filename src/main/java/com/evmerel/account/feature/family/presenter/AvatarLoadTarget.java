/*
 * Takes an avatar image from a Glide load and uses it to switch to a child space. The decoded
 * bitmap, the space name and the switch bean go to SwitchChildSpaceUtil. The outcome comes back
 * through a ChildSpaceSwitchCallback, which reaches the presenter's page through this target.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.feature.family.bean.SwitchChildSpaceBean;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AvatarLoadTarget extends CustomTarget<Object> {

    public final String spaceName;
    public final SwitchChildSpaceBean switchBean;
    public final FamilyGroupDetailsViewPresenter presenter;

    public AvatarLoadTarget(FamilyGroupDetailsViewPresenter modelPresenter, String account, SwitchChildSpaceBean switchChildSpaceBean) {
        super();
        this.presenter = modelPresenter;
        this.spaceName = account;
        this.switchBean = switchChildSpaceBean;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was built to decode a Bitmap; any other resource type
        // throws ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        SwitchChildSpaceUtil.SwitchChildSpaceCallback callback = new ChildSpaceSwitchCallback(this);
        SwitchChildSpaceUtil.switchChildSpace(spaceName, switchBean, bitmap, callback);
    }

    /**
     * This target never stores the bitmap, so there is nothing to release when Glide clears the
     * load.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
