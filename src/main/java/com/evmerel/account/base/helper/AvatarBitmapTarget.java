package com.evmerel.account.base.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.base.utils.ThreadPools;

/**
 * Receives the loaded avatar. Saving is handed to the cached executor, so JPEG compression and
 * file writes run off the delivering thread.
 */
public final class AvatarBitmapTarget extends b9.c_2 {
    public final AvatarPresenter presenter;
    public final String avatarUrl;
    public final AvatarPresenter.AvatarCallback callback;

    public AvatarBitmapTarget(AvatarPresenter avatarPresenter, String str, AvatarPresenter.AvatarCallback avatarCallback) {
        this.presenter = avatarPresenter;
        this.avatarUrl = str;
        this.callback = avatarCallback;
    }

    @Override
    public final void d(Object obj, c9.b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        AvatarPresenter avatarPresenter = this.presenter;
        ThreadPools.getCachedExecutor().execute(new SaveAvatarRunnable(avatarPresenter, this.avatarUrl, bitmap, this.callback));
    }

    /**
     * Nothing happens on this path, so the avatar callback is not invoked.
     */
    @Override
    public final void l(Drawable drawable) {
    }
}
