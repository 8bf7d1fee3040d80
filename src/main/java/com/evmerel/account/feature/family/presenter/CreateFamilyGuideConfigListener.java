/*
 * Stores on the family guide activity whether children are created by phone number. The flag is
 * true only when the fetched config is exactly "0" and false for any other value, including null;
 * nothing is stored once the activity is gone.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.config.AccountConfig;

public final class CreateFamilyGuideConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final CreateFamilyGuidePresenter presenter;

    public CreateFamilyGuideConfigListener(CreateFamilyGuidePresenter guidePresenter) {
        presenter = guidePresenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("configInfo=", configInfo, "CreateFamilyGuidePresenter");
        if (presenter.activity == null) {
            return;
        }
        presenter.activity.createChildByPhone = "0".equals(configInfo);
    }
}
