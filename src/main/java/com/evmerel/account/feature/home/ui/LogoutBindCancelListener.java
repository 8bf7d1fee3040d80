package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

/**
 * Back key on the dialog shown before logout: reports the cancel; the account stays logged in.
 */
public final class LogoutBindCancelListener implements DialogInterface.OnCancelListener {
    public final AccountMainActivity activity;

    public LogoutBindCancelListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.mPresenter.reportPhoneBindCancel(1);
    }
}
