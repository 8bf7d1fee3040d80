/*
 * ARouter provider for WeChat OAuth that starts the flow or builds a WeChatOAuthManagerService
 * tied to an OAuthCallback.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evmerel.account.base.activity.OAuthCallback;
import com.evmerel.account.function.authorize.router.WeChatOAuthManagerService;

public interface IWeChatOAuthManagerInterface extends IProvider {

    void startOAuth();

    WeChatOAuthManagerService createOAuthManager(OAuthCallback oAuthCallback);

    @Override
    default void init(Context context) {

    }

}
