/*
 * Click handler that requests a verification code for the double-check screen, then rechecks the
 * positive button against the current input.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

/**
 * 获取验证码监听
 */
public final class DoubleCheckConfirmListener implements View.OnClickListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckConfirmListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DoubleCheckVerifyDialogActivity activity = this.activity;
        // A failed network check stops here, before any flag is set or code is requested.
        if(!activity.checkNetworkShowDialog()){
            return;
        }
        // randomNum from the activity is passed unchanged to the presenter on the next line.
        activity.getCodeHasClick = true;
        activity.presenter.sendVerifyCode(activity.randomNum);
        // pwdEditView can be null, and then the button state is not rechecked.
        if(activity.pwdEditView != null) {
            DoubleCheckVerifyDialogActivity.checkPosBtnState(activity, activity.pwdEditView.getText());
        }
    }
}
