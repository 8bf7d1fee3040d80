/*
 * Glide target that receives the invite avatar and hands it to a background task, which compresses
 * it into the presenter's cachedBuffer.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evmerel.account.base.utils.ThreadPools;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class InviteMemberAvatarTarget extends CustomTarget<Object> {

    public final InviteMemberRecommendPresenter presenter;

    public InviteMemberAvatarTarget(InviteMemberRecommendPresenter inviteMemberRecommendPresenter) {
        this.presenter = inviteMemberRecommendPresenter;
    }

    /**
     * Nothing is held here to release; the bitmap only goes to the compress task.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The resource is taken to be a Bitmap, and compression runs on the cached pool rather
        // than on this callback's thread.
        Bitmap bitmap = (Bitmap) resource;
        ThreadPools.getCachedExecutor().execute(new WeChatThumbCompressTask(this, bitmap));
    }
}
