package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

/**
 * "Skip" button of the dialog shown before logout: reports it as a cancel of binding and goes on
 * with the logout.
 */
public final class LogoutBindSkipListener implements DialogInterface.OnClickListener {
    public final AccountMainActivity activity;

    public LogoutBindSkipListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mPresenter.reportPhoneBindCancel(1);
        activity.goToLogout();
    }
}
