/*
 * Submits a password reset from the change-password screen when the new and confirm fields both
 * pass the activity's checks.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public final class ChangePassWordClickListener implements View.OnClickListener {

    public final ChangePassWordActivity activity;

    public ChangePassWordClickListener(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = ChangePassWordActivity.DEFAULT_RESULT;
        ChangePassWordActivity activity2 = this.activity;
        // Nothing happens on a rapid second click.
        if (com.evmerel.account.base.utils.FunctionUtils.isNotRapidClick()) {
            // The new password is stored on the activity before validation, and that stored value
            // is what the reset request sends.
            activity2.savedText = activity2.newPwdInput.getText();
            activity2.confirmPwdInput.getText();
            // The checks short-circuit, so the confirm field is not validated when the new
            // password fails.
            if (activity2.validateNewPassword() && activity2.validateConfirmPassword()) {
                activity2.presenter.requestResetPassword(activity2.savedText, activity2.randomNum);
            }
        }
    }
}
