package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

import com.evmerel.account.feature.security.web.BindPhoneActivity;

/**
 * "Bind phone" button of the main page's phone-bind dialog: reports the click and opens the bind
 * page with the source recorded by showMessage.
 */
public final class PhoneBindGoListener implements DialogInterface.OnClickListener {
    public final AccountMainActivity activity;

    public PhoneBindGoListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mPresenter.reportPhoneBindOk(2);
        BindPhoneActivity.startBindPage(activity, "", 0, "2", activity.phoneBindSource);
    }
}
