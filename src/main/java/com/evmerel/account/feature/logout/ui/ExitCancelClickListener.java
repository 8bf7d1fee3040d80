package com.evmerel.account.feature.logout.ui;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.DialogInterface;


import app.switchui.CommonUtils;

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
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(target), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountExitInResetPhoneActivity$exitDialog$2$1$1(target, null));
    }
}
