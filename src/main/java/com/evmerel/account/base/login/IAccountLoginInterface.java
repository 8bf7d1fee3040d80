package com.evmerel.account.base.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evmerel.account.base.bean.AccountInfo;

/**
 * 元服务登录接口，应用登录收口
 */
public interface IAccountLoginInterface extends IProvider {

    /**
     * 账号登录，通过openId登录
     * @param openId useropenid
     * @param data AccountInfo
     */
    void loginWithAccount(String openId, AccountInfo data);

    /**
     * The empty default means implementations need no setup when the router initializes the
     * provider.
     */
    @Override
    default void init(Context context) {}

    /**
     * 账号一键登录，通过token登录
     * @param accessToken accessToken
     * @param openId userOpenId
     * @param bbkAccessToken bbkAccessToken
     */
    void loginWithCredentials(String context, String accessToken, String openId, String bbkAccessToken);

    /**
     * 后台登录，结果通过回调返回
     */
    void loginInBackground(String openId, String token, String from, ResultCallback callback);

    /**
     * Nested in an interface, so it is implicitly public and static.
     */
    interface ResultCallback {
        void onResult(int resultCode);
    }
}
