/*
 * Reacts to the verification dialog being dismissed. It logs the state, finishes the activity with
 * an empty intent and code 0 while needShowDialog is still set, and saves the countdown's
 * remaining time into curTime.
 */
package account.verify.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

import app.switchui.CommonUtils;

public final class DoubleCheckDismissListener implements DialogInterface.OnDismissListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckDismissListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DoubleCheckVerifyDialogActivity activity = this.activity;
        boolean finishOnDismissed = activity.needShowDialog;
        CommonUtils.logByMode("DoubleCheckVerifyDialogActivity", "onDismiss,mFinishOnDismissed:"+finishOnDismissed+"mVerfifyDialog："+ activity.verifyDialog);
        // With no dialog held nothing happens, not even saving the timer value.
        if(activity.verifyDialog != null) {
            // DoubleCheckSubmitListener clears needShowDialog before it dismisses the dialog, so a
            // dismiss that follows a submit skips this branch.
            if(activity.needShowDialog) {
                Intent intent = new Intent();
                activity.setResultAndNotify(intent, 0);
                activity.finish();
            }
            VerifyCodeTimerTextView getCodeTimerText;
            if((getCodeTimerText = activity.getCodeTimerText) != null) {
                // Remaining time below 1000 is stored as 0: 850 gives 0, while 1500 stays 1500.
                activity.curTime = getCodeTimerText.getCurTime() < 1000L ? 0L :  activity.getCodeTimerText.getCurTime();
            }
        }
    }
}
