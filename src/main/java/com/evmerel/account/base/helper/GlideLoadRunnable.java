package com.evmerel.account.base.helper;

import switchui.CommonUtils;

/**
 * Posted to the main handler by checkAndDownloadAvatarImg2, so the load starts on the main thread.
 * The result goes to an AvatarBitmapTarget that carries the same url and callback.
 */
public final class GlideLoadRunnable implements Runnable {
    public final AvatarPresenter presenter;
    public final String avatarUrl;
    public final AvatarPresenter.AvatarCallback callback;

    public GlideLoadRunnable(AvatarPresenter avatarPresenter, String str, AvatarPresenter.AvatarCallback avatarCallback) {
        this.presenter = avatarPresenter;
        this.avatarUrl = str;
        this.callback = avatarCallback;
    }

    @Override
    public final void run() {
        AvatarPresenter avatarPresenter = this.presenter;
        CommonUtils.logByMode("AvatarPresenter", "glidLoadUrlInMainThread()----");
        com.bumptech.glide.d_2 requestBuilder = com.bumptech.glide.b_2.d(avatarPresenter.context.getApplicationContext()).m();
        String str = this.avatarUrl;
        // Set the bitmap request's model to the avatar url, then load it into the target.
        requestBuilder.P = str;
        requestBuilder.R = true;
        requestBuilder.A(new AvatarBitmapTarget(avatarPresenter, str, this.callback));
    }
}
