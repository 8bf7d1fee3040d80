/*
 * Checks the password on the register set-password page each time its secret text changes. The
 * tips layout's validity check alone enables or disables the done button. A space or
 * illegal-character finding shows its own error tip and turns the divider red; otherwise both are
 * cleared.
 */
package app.ui.listeners;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.PhoneRegisterSetPasswordActivity;

import apk.zip.CommonUtils;

public final class RegisterPasswordCheckWatcher implements CustomEditView.TextChangeListener {
    public final PhoneRegisterSetPasswordActivity activity;

    public RegisterPasswordCheckWatcher(PhoneRegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextSecret(String passwordStr) {
        PhoneRegisterSetPasswordActivity mActivity = this.activity;
        boolean isSuccess = mActivity.checkPasswordTipsLayout.isPasswordValid(passwordStr);
        // The space and illegal-character check below never touches the button, so it can stay
        // enabled while an error tip shows.
        mActivity.registerDoneButton.setEnabled(isSuccess);
        // Negative: contains spaces, positive: contains illegal characters
        int compareSpaceAndIllegalChar = CommonUtils.compareSpaceAndIllegalChar(passwordStr == null ? "" : passwordStr);
        if (compareSpaceAndIllegalChar < 0) {
            String spaceTips = mActivity.getResources().getString(R.string.password_cannot_contain_spaces);
            mActivity.passwordLengthTips.setErrorTipsText(spaceTips);
            mActivity.passwordLengthTips.setErrorTipsVisible(true);
            mActivity.passwordDividerLine.setColorWhiteToRed(true);
        } else if (compareSpaceAndIllegalChar > 0) {
            String spaceTips2 = mActivity.getResources().getString(R.string.password_cannot_contain_illegal_characters);
            mActivity.passwordLengthTips.setErrorTipsText(spaceTips2);
            mActivity.passwordLengthTips.setErrorTipsVisible(true);
            mActivity.passwordDividerLine.setColorWhiteToRed(true);
        } else {
            // A zero result empties and hides the tip and sets the divider back, so an earlier
            // error clears once the input is fixed.
            mActivity.passwordLengthTips.setErrorTipsText("");
            mActivity.passwordLengthTips.setErrorTipsVisible(false);
            mActivity.passwordDividerLine.setColorWhiteToRed(false);
        }
    }
}
