/*
 * Config callback that hides the choose-login screen's change-phone view when the fetched value is
 * "0"; any other value, including null, leaves the view as it is, and nothing happens once the
 * presenter's activity has been cleared.
 */
package com.evmerel.account.feature.login.presenter;

import android.view.View;

import com.evmerel.account.base.data.config.AccountConfig;
import com.vivo.ic.VLog;

public final class BindPhoneEntranceListener implements AccountConfig.OnConfigGetResultListener {

    public final LoginChoosePresenter presenter;

    public BindPhoneEntranceListener(LoginChoosePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfigResult(String s) {
        if (presenter.loginChooseActivity == null) {
            return;
        }

        VLog.i("LoginChoosePresenter", "change_bind_phone_entrance_show---" + s);
        if ("0".equals(s)) {
            presenter.loginChooseActivity.changePhoneView.setVisibility(View.GONE);
        }
    }
}
