/*
 * Cancel-button handler of the fingerprint dialog that only asks the activity's presenter to
 * cancel fingerprint verification; it neither sets a result nor finishes the activity.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;

/**
 * 指纹对话框取消监听
 */
public final class FingerDialogCancelListener implements View.OnClickListener{

    private final AccountVerifyFingerDialogActivity activity;

    public FingerDialogCancelListener(AccountVerifyFingerDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.presenter.cancelFingerVerify();
    }
}
