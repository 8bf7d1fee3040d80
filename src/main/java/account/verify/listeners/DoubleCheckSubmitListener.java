/*
 * Submits the entered text for double-check verification. Missing or empty input shows a prompt
 * whose text depends on verifyFrom. Otherwise the dialog is dismissed with needShowDialog cleared,
 * and doVerify gets the phone number, area code, input, randomNum and iccid.
 */
package account.verify.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import com.torviria.widget.dialog.i_2;

/**
 * 提交验证监听
 */
public final class DoubleCheckSubmitListener implements View.OnClickListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckSubmitListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DoubleCheckVerifyDialogActivity activity = this.activity;
        // accountName is reset to null when there is no input view or it is empty, so an earlier
        // value is never submitted again.
        if(activity.pwdEditView != null && !TextUtils.isEmpty(activity.pwdEditView.getText())){
            activity.accountName = activity.pwdEditView.getText();
        } else{
            activity.accountName = null;
        }
        if(TextUtils.isEmpty(activity.accountName)){
            int verifyType = activity.verifyFrom;
            // verifyFrom 4 or 5 shows register_account_verify_input; any other value shows
            // toast_input_password.
            if(verifyType != 4 && verifyType != 5){
                activity.setLayoutMode(R.string.toast_input_password, 0);
            } else{
                activity.setLayoutMode(R.string.register_account_verify_input, 0);
            }
        } else{
            // Cleared before the dismiss, so DoubleCheckDismissListener, if attached, does not
            // finish the activity with result 0.
            activity.needShowDialog = false;
            i_2 dialog = activity.verifyDialog;
            if(dialog != null){
                dialog.dismiss();
            }
            activity.presenter.doVerify(activity.phoneNum, activity.areaCode, activity.accountName, activity.randomNum, activity.iccid);
        }
    }
}
