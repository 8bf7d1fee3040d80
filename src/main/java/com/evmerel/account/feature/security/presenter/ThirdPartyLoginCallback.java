/*
 * Forwards the third-party login switch listener's events to the presenter. A non-null switch
 * result goes to refreshViewByLoginSwitchRspBean, and an unsupported outcome opens account
 * verification with mode 2 on the hosting activity.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;

import thirdparty.ThirdPartyLoginStateListener;
import app.navigation.AccountVerifyNavigator;
import app.switchui.CommonUtils;

public final class ThirdPartyLoginCallback implements ThirdPartyLoginStateListener {
    public final OauthManagerFragmentPresenter presenter;

    public ThirdPartyLoginCallback(OauthManagerFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSwitchResult(ThirdPartyLoginSwitchRspBean result) {
        CommonUtils.logByMode("OauthManagerFragmentPresenter", "onSupportThirdPartyLoginResult（） enter");
        // A null result is ignored, so the presenter keeps the entries from the previous response.
        if (result == null) {
            return;
        }
        presenter.refreshViewByLoginSwitchRspBean(result);
    }

    @Override
    public final void onNotSupported() {
        // Needs an attached fragment with an activity, which is cast to OauthManagerActivity;
        // otherwise nothing happens.
        if (presenter.fragment != null && presenter.fragment.isAdded()) {
            if (presenter.fragment.getActivity() != null) {
                AccountVerifyNavigator.openAccountVerify((OauthManagerActivity) presenter.fragment.getActivity(), 2);
            }
        }
    }
}
