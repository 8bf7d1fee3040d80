package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;

/**
 * Applies the remote birthday-notice config to the family list.
 */
public final class FamilyGroupListConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final FamilyGroupListPresenter presenter;

    public FamilyGroupListConfigListener(FamilyGroupListPresenter listPresenter) {
        this.presenter = listPresenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        if (!androidx.emoji2.text.l_2.f("configInfo=", configInfo, "FamilyGroupListPresenter", configInfo)) {
            // Only "true" enables the notice. Any other value disables it in the data.
            boolean enabled = "true".equals(configInfo);
            presenter.initialized = enabled;
            presenter.data.setBirthdayNoticeEnabled(enabled);
            // The list is redrawn only when the notice is enabled and the view is still attached.
            if (presenter.initialized) {
                FamilyGroupListActivity listActivity = presenter.view;
                if (listActivity != null) {
                    listActivity.updateContent(presenter.data.getFamilyMembers(), presenter.data.getChildMembers(), presenter.data.getSpaceMembers(), presenter.data.getBirthdayOpenids());
                }
            }
        }
    }
}
