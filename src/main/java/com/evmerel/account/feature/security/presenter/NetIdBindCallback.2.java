package com.evmerel.account.feature.security.presenter;

import androidx.fragment.app.Fragment;

import cn.wh.auth.bean.AuthData;

import com.evmerel.account.R;
import com.evmerel.account.base.data.ParamsBuilder;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import auth.wrapper.AuthCallback;
import app.switchui.CommonUtils;

import java.util.HashMap;

/**
 * Handles the auth result by result code. Only "C0000000" leads to the bind request. Every other
 * code reports a failed bind with type "18".
 */
public final class NetIdBindCallback implements AuthCallback {
    public final OauthManagerFragmentPresenter presenter;

    public NetIdBindCallback(OauthManagerFragmentPresenter oauthManagerFragmentPresenter) {
        this.presenter = oauthManagerFragmentPresenter;
    }

    @Override
    public final void onAuthResult(String bizSeq, String resultCode, AuthData authData) {
        OauthManagerFragmentPresenter oauthManagerFragmentPresenter;
        boolean equals = "C0000000".equals(resultCode);
        OauthManagerFragmentPresenter presenter = this.presenter;
        if (equals) {
            oauthManagerFragmentPresenter = presenter;
            String idCardAuthData = authData.getIdCardAuthData();
            oauthManagerFragmentPresenter.getClass();
            CommonUtils.logByMode("OauthManagerFragmentPresenter", "doNetIdBind() enter");
            Fragment fragment = oauthManagerFragmentPresenter.fragment;
            // The bind request is sent only while the fragment exists and passes both checks.
            // Otherwise the result is dropped and nothing is reported here.
            if (fragment != null && fragment.L() != null && fragment.y0()) {
                HashMap map = ParamsBuilder.build("bizSqe", bizSeq, "idCardAuthData", idCardAuthData);
                // The request sends mode as the string "0".
                map.put("mode", String.valueOf(0));
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/networkIdentityAuth", map, new OauthManagerFragmentPresenter$3(oauthManagerFragmentPresenter), false);
            }
        } else if ("C0412003".equals(resultCode) || "C0412007".equals(resultCode)) {
            // Two codes share this branch and the same cancel message. The layout changes only
            // when the fragment is present, but the result is reported either way.
            oauthManagerFragmentPresenter = presenter;
            Fragment fragment = oauthManagerFragmentPresenter.fragment;
            if (fragment != null && fragment.y0()) {
                oauthManagerFragmentPresenter.fragment.setLayoutMode(R.string.oauth_net_id_cancel_bind, 0);
            }
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        } else if ("C0412004".equals(resultCode)) {
            oauthManagerFragmentPresenter = presenter;
            Fragment fragment = oauthManagerFragmentPresenter.fragment;
            if (fragment != null && fragment.y0()) {
                oauthManagerFragmentPresenter.fragment.setLayoutMode(R.string.oauth_net_id_not_login, 0);
            }
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        } else {
            // Any other code, including a null one, is reported without touching the UI.
            oauthManagerFragmentPresenter = presenter;
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        }
    }
}
