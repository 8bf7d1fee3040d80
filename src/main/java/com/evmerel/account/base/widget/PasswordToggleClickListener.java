/*
 * Toggles a CustomEditView between showing and masking its password on each tap: it flips showPwd,
 * notifies showPwdListener, swaps the transformation method, content description and icon, and
 * moves the cursor to the end.
 */
package com.evmerel.account.base.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.evmerel.account.R;

public final class PasswordToggleClickListener implements View.OnClickListener {
    public final CustomEditView editView;
    private CharSequence shownPwdDescription;
    public PasswordToggleClickListener(CustomEditView editView) {
        this.editView = editView;
    }
    @Override
    public final void onClick(View v) {
        editView.showPwd = !editView.showPwd;
        if (editView.showPwdListener != null) {
            editView.showPwdListener.onShowPwdChanged(editView.showPwd);
        }
        if (editView.showPwd) {
            editView.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The current description is saved when revealing and restored when masking again, so
            // the hide-password text only stands while the password is visible.
            shownPwdDescription = editView.switchPwdBtn.getContentDescription();
            editView.switchPwdBtn.setContentDescription(editView.context.getResources().getString(R.string.hide_password));
        } else {
            editView.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editView.switchPwdBtn.setContentDescription(shownPwdDescription);
        }
        editView.setSwitchPwdBtnSymbolIcon(editView.showPwd);
        // Places the cursor after the last character, for example at index 8 for an 8-character
        // password.
        editView.editText.setSelection(editView.getText().length());
    }
}
