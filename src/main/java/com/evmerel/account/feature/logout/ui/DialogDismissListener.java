/*
 * Closes VerifyOrganizerPwdActivity when its verify dialog is dismissed. When isRom14OrAbove
 * holds, the work is deferred 300 ms through DismissFinishTask; otherwise it runs at once. While
 * resultPending is set, the activity returns RESULT_CANCELED with hasVerifyClicked in the intent
 * before it finishes.
 */
package com.evmerel.account.feature.logout.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final VerifyOrganizerPwdActivity activity;

    public DialogDismissListener(VerifyOrganizerPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        VerifyOrganizerPwdActivity target = activity;
        if (FunctionUtils.isRom14OrAbove()) {
            MainHandlerHolder.getMainHandler().postDelayed(new DismissFinishTask(this), 300);
        } else {
            if (target.resultPending) {
                Intent intent = new Intent();
                intent.putExtra("hasVerifyClicked", target.hasVerifyClicked);
                target.setResult(Activity.RESULT_CANCELED, intent);
            }
            target.finish();
        }
    }
}
