/*
 * Receives an account config value for the family group list and turns it into the presenter's
 * pendingRefresh flag.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.config.AccountConfig;

public final class FamilyGroupListConfigCallback implements AccountConfig.OnConfigGetResultListener {
    public final FamilyGroupListPresenter presenter;

    public FamilyGroupListConfigCallback(FamilyGroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        FamilyGroupListPresenter presenter = this.presenter;
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("configInfo=", configInfo, "FamilyGroupListPresenter");
        // A presenter without a view is left unchanged.
        if (presenter.view == null) {
            return;
        }
        // Only the exact string "0" sets the flag; null or any other value clears it.
        presenter.pendingRefresh = "0".equals(configInfo);
    }
}
