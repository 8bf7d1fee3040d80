/*
 * Chooses which creation page the child guide shows from a fetched config value. "0" closes
 * account-name creation and opens the phone-number page; anything else opens the account-name
 * page. A page-in event with the matching number, 2 or 1, is reported before the page is shown.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;
import com.vivo.ic.VLog;

public final class CreateChildGuideConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final CreateChildGuidePresenter presenter;

    public CreateChildGuideConfigListener(CreateChildGuidePresenter guidePresenter) {
        presenter = guidePresenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("configInfo=", configInfo, "CreateChildByVivoNumPresenter");
        if (presenter.activity == null) {
            return;
        }
        // The same flag goes into presenter.submitting; a null configInfo counts as not closed.
        boolean close = "0".equals(configInfo);
        presenter.submitting = close;
        CreateChildGuideActivity guideActivity = presenter.activity;
        VLog.i("CreateChildGuideActivity", "closeVivoNumCreate(), close=" + close);
        guideActivity.showDialog();
        if (close) {
            //关闭账号名创建，直接打开手机号
            guideActivity.mPresenter.reportPageIn(2);
            guideActivity.showPhoneNumPage();
        } else {
            guideActivity.mPresenter.reportPageIn(1);
            guideActivity.showVivoNumPage();
        }
    }
}
