/*
 * Handles edits reported through onTextSecret on the change-password screen, while onTextChanged
 * does nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public final class PasswordInputWatcher implements CustomEditView.TextChangeListener {
    public final ChangePassWordActivity activity;

    public PasswordInputWatcher(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextSecret(String secret) {
        ChangePassWordActivity activity = this.activity;
        // Unlike NewPasswordTextWatcher, this clears the confirm-password error tip, and only when
        // it is showing. updateSubmitState then reruns on every edit.
        if (activity.confirmPwdErrorTips.getVisibility() == View.VISIBLE) {
            this.activity.showConfirmPwdError(null, false);
        }
        ChangePassWordActivity.updateSubmitState(activity);
    }
}
