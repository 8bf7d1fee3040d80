/*
 * Starts the Glide bitmap load for one avatar url; it is posted to the main handler because
 * Glide's into(Target) must run on the main thread, and the result goes to AvatarBitmapTarget for
 * saving.
 */
package com.evmerel.account.base.helper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.switchui.CommonUtils;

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
        // The application context ties the request to the app rather than to any screen's
        // lifecycle.
        RequestBuilder requestBuilder = Glide.with(avatarPresenter.context.getApplicationContext()).asBitmap();
        String str = this.avatarUrl;
        // Set the bitmap request's model to the avatar url, then load it into the target.
        requestBuilder.load(str);
        requestBuilder.into(new AvatarBitmapTarget(avatarPresenter, str, this.callback));
    }
}
