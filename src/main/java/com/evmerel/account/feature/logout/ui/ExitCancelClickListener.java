package com.evmerel.account.feature.logout.ui;

import android.content.DialogInterface;

import com.evmerel.account.base.utils.MainHandlerHolder;


import app.switchui.CommonUtils;

/**
 * Cancel in the exit dialog changes no state here. It logs and closes the page 300 ms later, unless
 * the page is destroyed before.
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
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!target.isDestroyed()) {
                    target.finish();
                }
            }
        }, 300L);
    }
}
