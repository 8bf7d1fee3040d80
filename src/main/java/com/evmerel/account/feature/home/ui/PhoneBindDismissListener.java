package com.evmerel.account.feature.home.ui;

import android.content.DialogInterface;

/**
 * Reports the cancel of the main page's phone-bind dialog (cancel button or back key).
 */
public final class PhoneBindDismissListener implements DialogInterface.OnCancelListener {
    public final AccountMainActivity activity;

    public PhoneBindDismissListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.mPresenter.reportPhoneBindCancel(2);
    }
}
