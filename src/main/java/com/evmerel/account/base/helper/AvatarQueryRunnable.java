/*
 * Runs the avatar profile query: it reads the stored openid and token from the account manager,
 * sends them as userid and vivotoken in a POST, and lets AvatarHelper$2 pass any returned avatar
 * urls back into the same presenter.
 */
package com.evmerel.account.base.helper;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class AvatarQueryRunnable implements Runnable {
    public final AvatarPresenter presenter;

    public AvatarQueryRunnable(AvatarPresenter avatarPresenter) {
        this.presenter = avatarPresenter;
    }

    @Override
    public final void run() {
        AvatarPresenter avatarPresenter = this.presenter;
        VLog.i("AvatarPresenter", "querySmallAvatar() enter ...");
        BBKAccountManager accountManager = avatarPresenter.accountManager;
        HashMap params = CommonUtils.newHashMap("userid", accountManager.getUserData("openid"), "vivotoken", accountManager.getUserData("vivotoken"));
        // The request goes through the shared OkHttp manager, and this runnable returns before the
        // response arrives.
        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://usercenter.example/user/v5/center/query.do", params, null, true, new AvatarHelper$2(avatarPresenter));
    }
}
