/*
 * Starts a Glide bitmap load for one avatar URL. FamilyGroupAvatarHelper.checkAndDownloadAvatars
 * posts it to the main handler. It passes the decoded bitmap to an AvatarLoadTarget that carries
 * the same helper, URL and callback.
 */
package com.evmerel.account.base.helper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.switchui.CommonUtils;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;

public final class AvatarLoadRunnable implements Runnable {
    public final FamilyGroupAvatarHelper helper;
    public final String avatarUrl;
    public final FamilyAvatarCallback callback;

    public AvatarLoadRunnable(FamilyGroupAvatarHelper helper, String avatarUrl, FamilyAvatarCallback callback) {
        this.helper = helper;
        this.avatarUrl = avatarUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        helper.getClass();
        CommonUtils.logByMode("FamilyGroupAvatarHelper", "glidLoadUrlInMainThread()----");
        // Glide is bound to the application context rather than a screen, so the request does not
        // follow an activity or fragment lifecycle.
        RequestBuilder requestBuilder = Glide.with(helper.context.getApplicationContext()).asBitmap();
        requestBuilder.load(avatarUrl);
        requestBuilder.into(new AvatarLoadTarget(
                helper, avatarUrl, callback));
    }
}
