/*
 * Receives the bitmap that Glide decodes for one avatar URL. It moves the saving work off the main
 * thread onto the cached executor through SaveFamilyAvatarRunnable, which gets the same helper,
 * URL, bitmap and callback.
 */
package com.evmerel.account.base.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AvatarLoadTarget extends CustomTarget<Bitmap> {
    public final FamilyGroupAvatarHelper helper;
    public final String avatarUrl;
    public final FamilyAvatarCallback callback;

    public AvatarLoadTarget(FamilyGroupAvatarHelper helper, String avatarUrl, FamilyAvatarCallback callback) {
        this.helper = helper;
        this.avatarUrl = avatarUrl;
        this.callback = callback;
    }

    /**
     * This target keeps no field or view that refers to the bitmap, so clearing the request needs
     * no cleanup here.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        helper.getClass();
        // The save runs on a pool thread because Glide delivers onResourceReady on the main
        // thread.
        ThreadPools.getCachedExecutor().execute(
                new SaveFamilyAvatarRunnable(helper, avatarUrl, bitmap, callback));
    }
}
