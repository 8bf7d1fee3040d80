/*
 * Receives the network identity authorization result. On the success code it logs in by posting
 * the identity data to the server, and the reply goes to the presenter's AuthLoginResultCallback.
 * Two known failure groups switch the view to an explanatory layout, and any other code changes
 * nothing. The presenter's view and target are read each time a result arrives.
 */
package com.evmerel.account.feature.login.mvp;

import android.content.Context;

import auth.wrapper.AuthCallback;

import cn.wh.auth.bean.AuthData;

import com.evmerel.account.R;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

import app.account.view.AccountView;

public final class NetworkIdentityCallback implements AuthCallback {
    /**
     * Its target is cast to Context for string lookups, so it must be one.
     */
    public final BaseAuthLoginContract.IBaseAuthLoginPresenter presenter;

    public NetworkIdentityCallback(BaseAuthLoginContract.IBaseAuthLoginPresenter iBaseAuthLoginPresenter) {
        this.presenter = iBaseAuthLoginPresenter;
    }

    @Override
    public final void onAuthResult(String str, String str2, AuthData authData) {
        // Nothing happens when the status is empty or authData is null, even for a failure code. A
        // null status throws NullPointerException from isEmpty.
        if (!str2.isEmpty() && authData != null) {
            BaseAuthLoginContract.IBaseAuthLoginPresenter iBaseAuthLoginPresenter = this.presenter;
            switch (str2) {
                case "C0000000": {
                    // Authorized: log in with the identity data.
                    String idCardAuthData = authData.getIdCardAuthData();
                    AccountView view = iBaseAuthLoginPresenter.view;
                    if (view != null) {
                        view.setAccountName(((Context) iBaseAuthLoginPresenter.target).getString(R.string.oauth_login_wait));
                    }
                    // str is sent as bizSqe, and mode "0" and authAppType "18" are fixed. The view
                    // may then add its own fields through buildRequest before the post.
                    HashMap map = com.evmerel.account.base.data.MapLogHelpers.mapOfTwo("bizSqe", str, "idCardAuthData", idCardAuthData);
                    map.put("mode", String.valueOf(0));
                    map.put("authAppType", String.valueOf(18));
                    AccountView accountView = iBaseAuthLoginPresenter.view;
                    if (accountView != null) {
                        accountView.buildRequest(map);
                    }
                    OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/networkIdentityLogin", map, new BaseAuthLoginContract.IBaseAuthLoginPresenter.AuthLoginResultCallback(iBaseAuthLoginPresenter), false);
                    break;
                }
                // These two codes share one layout, and C0412004 gets another. Any unlisted code,
                // including an unknown one, leaves the view unchanged.
                case "C0412003":
                case "C0412007": {
                    AccountView view = iBaseAuthLoginPresenter.view;
                    if (view != null) {
                        view.setLayoutMode(R.string.oauth_net_id_cancel_bind, 0);
                    }
                    break;
                }
                case "C0412004": {
                    AccountView view = iBaseAuthLoginPresenter.view;
                    if (view != null) {
                        view.setLayoutMode(R.string.oauth_net_id_not_login, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
