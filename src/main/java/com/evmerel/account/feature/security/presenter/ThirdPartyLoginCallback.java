package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;

import login.LoginSwitchListener;
import app.navigation.AccountVerifyNavigator;
import app.switchui.CommonUtils;

public final class ThirdPartyLoginCallback implements LoginSwitchListener {
    public final OauthManagerFragmentPresenter presenter;

    public ThirdPartyLoginCallback(OauthManagerFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onThirdPartyLoginSwitch(ThirdPartyLoginSwitchRspBean result) {
        CommonUtils.logByMode("OauthManagerFragmentPresenter", "onSupportThirdPartyLoginResult（） enter");
        // A null result is ignored, so the presenter only sees real switch responses.
        if (result == null) {
            return;
        }
        presenter.refreshViewByLoginSwitchRspBean(result);
    }

    @Override
    public final void onNeedLogin() {
        if (presenter.fragment != null && presenter.fragment.y0()) {
            if (presenter.fragment.L() != null) {
                // Opens account verification with the same argument 2 that the presenter uses for
                // code 20002.
                AccountVerifyNavigator.openAccountVerify((OauthManagerActivity) presenter.fragment.L(), 2);
            }
        }
    }
}
