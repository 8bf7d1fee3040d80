/*
 * Receives the string result of an AccountConfig lookup and stores on the presenter whether it
 * means enabled.
 */
package com.evmerel.account.feature.verify.mvp;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;

public final class VerifyConfigListener implements AccountConfig.OnConfigGetResultListener {
    public final AccountVerifyPresenter presenter;

    public VerifyConfigListener(AccountVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        // configEnabled is overwritten on every result with the helper's answer; the helper is
        // handed "true" as the value to compare configInfo against.
        boolean enabled = InterpolationLogHelpers.logValueAndEquals("configInfo=", configInfo, "AccountVerifyAbsPresenter", "true", configInfo);
        this.presenter.configEnabled = enabled;
    }
}
