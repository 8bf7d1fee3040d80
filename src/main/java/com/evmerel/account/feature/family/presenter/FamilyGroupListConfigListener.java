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
        if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("configInfo=", configInfo, "FamilyGroupListPresenter", configInfo)) {
            // Only "true" shows the learn-more entry on pads. Any other value hides it in the data.
            boolean enabled = "true".equals(configInfo);
            presenter.initialized = enabled;
            presenter.data.setShowLearnMoreInPad(enabled);
            // The list is redrawn only when the entry is shown and the view is still attached.
            if (presenter.initialized) {
                FamilyGroupListActivity listActivity = presenter.view;
                if (listActivity != null) {
                    listActivity.updateMemberContent(presenter.data.parseFamilyGroupItems(), presenter.data.parseSharedServiceItems(), presenter.data.buildServiceItems(), presenter.data.shouldShowTips());
                }
            }
        }
    }
}
