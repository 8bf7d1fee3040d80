package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventNetListener implements NetUtil.OnRetryListener {
    public final SecurityEventListActivity activity;

    public SecurityEventNetListener(SecurityEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        SecurityEventListActivity activity = this.activity;
        // The loading view shows first. With a null presenter no load starts, and the loading view
        // stays up.
        activity.showLoadingView();
        SecurityEventListPresenter presenter = activity.presenter;
        if (presenter != null) {
            presenter.loadAllData(true);
        }
    }
}
