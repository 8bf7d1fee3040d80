/*
 * Validates the password field of CreateAccountIdViewManager as focus moves. When the field loses
 * focus, the full rules apply in turn: empty, shorter than 8 characters, then isValidPassword;
 * each sets passwordValid and shows a hint or an error. When the field gains focus, only the
 * per-character check in checkPasswordInput runs.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.widget.CustomEditView;
import app.switchui.CommonUtils;

public final class CreateAccountIdFocusListener implements CustomEditView.FocusChangeListener {

    public final CreateAccountIdViewManager viewManager;

    public CreateAccountIdFocusListener(CreateAccountIdViewManager manager) {
        this.viewManager = manager;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AccountDialogUtils.logInfoWithFlag("onFocusChange() hasFocus=", "CreateVivoNumViewManager", hasFocus);
        // Losing focus is where length is enforced; while the field has focus, only spaces and
        // illegal characters are flagged.
        if (!hasFocus) {
            String password = viewManager.passwordEdit.getText();
            if (TextUtils.isEmpty(password)) {
                viewManager.passwordValid = false;
                viewManager.showPasswordHint();
            } else if (password.length() > 0 && password.length() < 8) {
                viewManager.passwordValid = false;
                viewManager.showPasswordError(viewManager.activity.getString(R.string.password_to_short));
            } else {
                if (!apk.zip.CommonUtils.isValidPassword(password)) {
                    viewManager.passwordValid = false;
                    viewManager.showPasswordError(viewManager.activity.getString(R.string.password_correct_hint));
                } else {
                    // Only a password of at least 8 characters that passes isValidPassword reaches
                    // this branch and becomes valid.
                    viewManager.showPasswordHint();
                    viewManager.passwordValid = true;
                }
            }
        } else {
            String password = viewManager.passwordEdit.getText();
            CreateAccountIdViewManager.checkPasswordInput(viewManager, password);
        }
    }
}
