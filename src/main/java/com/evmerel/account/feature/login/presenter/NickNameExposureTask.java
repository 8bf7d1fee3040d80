/*
 * When an account is logged in, posts an avatar-or-nickname exposure query and passes the response
 * to a NickNameRealTimeCallback with the presenter, exposure type and account info; when no
 * account is logged in, nothing is sent.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

/**
 * 头像昵称曝光查询
 */
public final class NickNameExposureTask implements Runnable {

    public final NickNameRealTimePresenter presenter;

    public final AccountInfo accountInfo;

    public final int exposureType;

    public NickNameExposureTask(NickNameRealTimePresenter presenter, AccountInfo accountInfo, int exposureType, String nickName) {
        this.presenter = presenter;
        this.accountInfo = accountInfo;
        this.exposureType = exposureType;
    }

    @Override
    public void run() {
        // The login state is checked when the task runs, not when it is created.
        if (!BBKAccountManager.getInstance().isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST,
            "https://accountinfo.example/userplatform/apk/set/query/avatarOrNicknameExposure", params,
            new NickNameRealTimeCallback(presenter, exposureType, accountInfo), false);
    }
}
