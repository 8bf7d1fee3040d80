/*
 * Validates the confirm-password field on the change-password screen when it loses focus. Gaining
 * focus does nothing, so the check runs once the user leaves the field rather than on each
 * keystroke.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;

public final class PasswordFocusListener implements CustomEditView.FocusChangeListener {
    public final ChangePassWordActivity activity;

    public PasswordFocusListener(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            ChangePassWordActivity activity = this.activity;
            activity.validateConfirmPassword();
        }
    }
}
