/*
 * Deferred half of DialogDismissListener: run on the main handler, it repeats the immediate
 * dismiss path, setting RESULT_CANCELED with hasVerifyClicked while resultPending holds and then
 * finishing the activity.
 */
package com.evmerel.account.feature.logout.ui;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.SafeRunnable;

public final class DismissFinishTask extends SafeRunnable {
    public final DialogDismissListener dialogListener;

    public DismissFinishTask(DialogDismissListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void safeRun() {
        DialogDismissListener listener = dialogListener;
        // The activity may have started finishing during the delay; then its result is left as it
        // was.
        if (listener.activity.isFinishing()) {
            return;
        }
        VerifyOrganizerPwdActivity target = listener.activity;
        if (target.resultPending) {
            Intent intent = new Intent();
            intent.putExtra("hasVerifyClicked", target.hasVerifyClicked);
            target.setResult(Activity.RESULT_CANCELED, intent);
        }
        target.finish();
    }
}
