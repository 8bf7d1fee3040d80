/*
 * Receives the bitmap Glide decodes for one avatar url and passes it, with the presenter and the
 * caller's callback, to a save task on the shared cached executor, so the JPEG write and settings
 * update run off the thread Glide delivers on.
 */
package com.evmerel.account.base.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.evmerel.account.base.utils.ThreadPools;

public final class AvatarBitmapTarget extends CustomTarget<Bitmap> {
    public final AvatarPresenter presenter;
    public final String avatarUrl;
    public final AvatarPresenter.AvatarCallback callback;

    public AvatarBitmapTarget(AvatarPresenter avatarPresenter, String avatarUrl, AvatarPresenter.AvatarCallback avatarCallback) {
        this.presenter = avatarPresenter;
        this.avatarUrl = avatarUrl;
        this.callback = avatarCallback;
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = obj;
        AvatarPresenter avatarPresenter = this.presenter;
        // The file I/O runs in the executor task, not here, and the callback fires from that task
        // rather than from this method.
        ThreadPools.getCachedExecutor().execute(new SaveAvatarRunnable(avatarPresenter, this.avatarUrl, bitmap, this.callback));
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
