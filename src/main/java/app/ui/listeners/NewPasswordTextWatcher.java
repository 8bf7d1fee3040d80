/*
 * Reacts to edits of the new-password field through onTextSecret, while onTextChanged does
 * nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public final class NewPasswordTextWatcher implements CustomEditView.TextChangeListener {
    public final ChangePassWordActivity activity;

    public NewPasswordTextWatcher(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextSecret(String secret) {
        ChangePassWordActivity activity = this.activity;
        // The error tip is cleared only while it is visible, so the first edit after an error
        // hides it. The submit state is recomputed on every edit either way.
        if (activity.newPwdErrorTips.getVisibility() == View.VISIBLE) {
            ChangePassWordActivity changePassWordActivity = this.activity;
            changePassWordActivity.showNewPwdError(null, false);
        }
        ChangePassWordActivity.updateSubmitState(activity);
    }
}
