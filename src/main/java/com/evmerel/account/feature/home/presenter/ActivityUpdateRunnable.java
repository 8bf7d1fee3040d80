/*
 * Pushes one boolean into the main activity's check-update summary, and does nothing if the
 * presenter has no activity attached when it runs.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.home.ui.AccountMainActivity;

public final class ActivityUpdateRunnable implements Runnable {
    public final AccountMainPresenter presenter;
    public final boolean flag;

    public ActivityUpdateRunnable(AccountMainPresenter presenter, boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = this.presenter.activity;
        if (activity != null) {
            activity.setCheckUpdateSummary(this.flag);
        }
    }
}
