/*
 * Receives the show.android12.finger config value requested by StartRequestRunnable, logs it, and
 * stores it under show_android12_finger in account preferences.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.BaseLib;

public final class FingerConfigListener implements AccountConfig.OnConfigGetResultListener {
    public final AccountMainPresenter presenter;

    public FingerConfigListener(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfigResult(String str) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("configInfo=", str, "AccountMainPresenter");
        // The value is stored only while the presenter still has an activity and only when it is
        // non-empty, so an empty result keeps any earlier stored value.
        if (this.presenter.activity != null) {
            if (!TextUtils.isEmpty(str)) {
                AccountPreferencesHelper.putString(BaseLib.getContext(), "show_android12_finger", str);
            }
        }
    }
}
