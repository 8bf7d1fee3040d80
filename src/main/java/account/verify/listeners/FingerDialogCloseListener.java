/*
 * Close-button handler of the fingerprint dialog that sets result code 1003 and finishes the
 * activity without going through the presenter.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;

/**
 * 指纹对话框关闭监听
 */
public final class FingerDialogCloseListener implements View.OnClickListener{

    private final AccountVerifyFingerDialogActivity activity;

    public FingerDialogCloseListener(AccountVerifyFingerDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountVerifyFingerDialogActivity fingerDialogActivity = this.activity;
        // The result is set before finish so that it is delivered to the caller.
        fingerDialogActivity.setResult(1003);
        int verifyType = AccountVerifyFingerDialogActivity.DEFAULT_VERIFY_TYPE;
        fingerDialogActivity.finish();
    }
}
