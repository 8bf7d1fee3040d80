/*
 * Validates the new password on the change-password screen each time the watched field loses
 * focus. Gaining focus does nothing, and the check's result is not used to block anything here.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public final class ChangePassWordFocusListener implements CustomEditView.FocusChangeListener {
    public final ChangePassWordActivity activity;

    public ChangePassWordFocusListener(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            int i = ChangePassWordActivity.DEFAULT_RESULT;
            this.activity.validateNewPassword();
        }
    }
}
