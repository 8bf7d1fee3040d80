package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

/**
 * New-password input of the change-password page: onTextChanged is ignored; an edit clears a
 * shown new-password error and refreshes the submit state.
 */
public final class ChangePwdNewPasswordWatcher implements CustomEditView.TextChangeListener {
    public final ChangePassWordActivity activity;

    public ChangePwdNewPasswordWatcher(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextSecret(String secret) {
        ChangePassWordActivity activity = this.activity;
        if (activity.newPwdErrorTips.getVisibility() == View.VISIBLE) {
            activity.showNewPwdError(null, false);
        }
        ChangePassWordActivity.updateSubmitState(activity);
    }
}
