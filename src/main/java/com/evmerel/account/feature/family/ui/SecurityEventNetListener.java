/*
 * Network retry callback for the security event list: it switches the screen to loading and, if a
 * presenter exists, asks it to reload all data with the true flag.
 */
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
        // The network error view goes first. With a null presenter no load starts.
        activity.showLoading();
        // The presenter is read once so the null check and the call use the same reference.
        SecurityEventListPresenter presenter = activity.presenter;
        if (presenter != null) {
            presenter.loadAllData(true);
        }
    }
}
