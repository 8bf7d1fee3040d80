/*
 * SafeRunnable bound to an AccountMainPresenter. Of the constructor arguments only the presenter
 * is kept, and safeRun works through that presenter's activity field.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

public final class PresenterTask extends SafeRunnable {
    public final AccountMainPresenter presenter;

    public PresenterTask(AccountMainPresenter presenter, int what, int extra) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void safeRun() {
        AccountMainActivity accountMainActivity = this.presenter.activity;
    }
}
