/*
 * Handles the confirm button of the account-merge dialog by starting the bind through the
 * activity's presenter, then closing the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.evmerel.account.feature.login.ui.AccountMergeActivity;

public final class AccountMergeConfirmListener implements DialogInterface.OnClickListener {
    public final AccountMergeActivity activity;

    public AccountMergeConfirmListener(AccountMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountMergeActivity activity2 = this.activity;
        // The random number, bind type and origin are read from the activity at click time, not
        // when the listener is built.
        activity2.presenter.startBind(activity2.authRandomNum, activity2.bindType, activity2.origin);
        dialog.dismiss();
    }
}
