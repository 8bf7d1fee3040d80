package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.home.ui.AccountMainActivity;

/**
 * Shows (show true) or hides the loading indicator while the family group is requested after a
 * tap on the family item.
 */
public final class FamilyLoadingTask implements Runnable {
    public final AccountMainPresenter presenter;
    public final boolean show;

    public FamilyLoadingTask(AccountMainPresenter presenter, boolean show) {
        this.presenter = presenter;
        this.show = show;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = presenter.activity;
        if (activity == null) {
            return;
        }
        if (show) {
            activity.showLoading();
        } else {
            activity.dismissLoading();
        }
    }
}
