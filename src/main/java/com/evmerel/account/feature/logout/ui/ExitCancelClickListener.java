package com.evmerel.account.feature.logout.ui;

import android.content.DialogInterface;

import androidx.lifecycle.o_2;

import util.CommonUtils;

/**
 * Cancel in the exit dialog changes no state here. It logs and passes the activity to
 * AccountExitInResetPhoneActivity$exitDialog$2$1$1.
 */
public final class ExitCancelClickListener implements DialogInterface.OnClickListener {

    public final AccountExitInResetPhoneActivity activity;

    public ExitCancelClickListener(AccountExitInResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.logByMode("AccountExitInResetPhoneActivity", "cancel exit");
        AccountExitInResetPhoneActivity target = activity;
        kotlinx.coroutines.f_2.a(o_2.a(target), null, null, new AccountExitInResetPhoneActivity$exitDialog$2$1$1(target, null), 3);
    }
}
