/*
 * Sets the presenter's isNfcUpload flag from a config string. It becomes true only for exactly
 * "true" while FunctionUtils.sMIsTalkbackEnable is false, and it is left untouched whenever the
 * logging check returns true.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.FunctionUtils;
public final class ExitInfoConfigListener implements AccountConfig.OnConfigGetResultListener {
    public final AccountExitInfoPresenter presenter;

    public ExitInfoConfigListener(AccountExitInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("configInfo=", configInfo, "AccountExitInfoPresenter", configInfo)) {
            presenter.isNfcUpload = "true".equals(configInfo) && !FunctionUtils.sMIsTalkbackEnable;
        }
    }
}
