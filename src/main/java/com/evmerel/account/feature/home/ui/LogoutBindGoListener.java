package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

import com.evmerel.account.feature.security.web.BindPhoneActivity;

/**
 * "Bind phone" button of the dialog shown before logout: reports the click and opens the bind
 * page instead of logging out.
 */
public final class LogoutBindGoListener implements DialogInterface.OnClickListener {
    public final AccountMainActivity activity;

    public LogoutBindGoListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mPresenter.reportPhoneBindOk(1);
        BindPhoneActivity.startBindPage(activity, "", 0, "2", "");
    }
}
