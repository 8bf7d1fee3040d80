package com.evmerel.account.base.helper;

import app.switchui.CommonUtils;
import com.evmerel.account.feature.server.command.presenter.FamilyAvatarCallback;
import com.bumptech.glide.b_2;
import com.bumptech.glide.d_2;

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
        d_2 requestBuilder = b_2.d(helper.context.getApplicationContext()).m();
        requestBuilder.P = avatarUrl;
        requestBuilder.R = true;
        requestBuilder.A(new AvatarLoadTarget(
                helper, avatarUrl, callback));
    }
}
