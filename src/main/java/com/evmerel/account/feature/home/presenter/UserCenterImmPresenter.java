/*
 * Presenter that holds an AccountUserCenterImmActivity reference. initViewIfPresent runs the base
 * setup and then sets activity to null, so any later use of that field must handle null.
 */
package com.evmerel.account.feature.home.presenter;

import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;

public final class UserCenterImmPresenter extends BasePresenter {
    public ReportHelper reporter;
    public AccountUserCenterImmActivity activity;

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
    }
}
