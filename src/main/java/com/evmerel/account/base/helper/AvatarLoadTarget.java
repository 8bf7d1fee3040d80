package com.evmerel.account.base.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;
import bratafen.LoadTransition;
import imagetarget.ImageLoadTarget;

public final class AvatarLoadTarget extends ImageLoadTarget {
    public final FamilyGroupAvatarHelper helper;
    public final String avatarUrl;
    public final FamilyAvatarCallback callback;

    public AvatarLoadTarget(FamilyGroupAvatarHelper helper, String avatarUrl, FamilyAvatarCallback callback) {
        this.helper = helper;
        this.avatarUrl = avatarUrl;
        this.callback = callback;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object o, LoadTransition transition) {
        Bitmap bitmap = (Bitmap) o;
        helper.getClass();
        ThreadPools.getCachedExecutor().execute(
                new SaveAvatarRunnable2(helper, avatarUrl, bitmap, callback));
    }
}
