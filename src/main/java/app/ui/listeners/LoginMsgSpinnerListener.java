/*
 * Reacts to text set in the phone spinner field of the message-login screen. It hides the error
 * tips, resets the divider color and enables the get-verification-code button only when the number
 * is long enough for the current region.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

public final class LoginMsgSpinnerListener implements SpinnerEditView.TextSetListener {
    public final LoginMsgCommonActivity activity;

    public LoginMsgSpinnerListener(LoginMsgCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSet(CharSequence charSequence) {
        LoginMsgCommonActivity loginMsgCommonActivity = this.activity;
        loginMsgCommonActivity.errorTipsLayout.setErrorTipsVisible(false);
        loginMsgCommonActivity.phoneNumDivider.setColorWhiteToRed(false);
        String charSequence2 = charSequence.toString();
        // The region is "+86" when none is set, as on the password page.
        if (TextUtils.isEmpty(loginMsgCommonActivity.regionPhoneCodeText.getText())) {
            loginMsgCommonActivity.regionPhoneCodeText.setText("+86");
        }
        // For +86 the number needs at least 11 characters once spaces are removed. For example,
        // 138 0000 0000 becomes 13800000000 and enables the button, while 10 digits do not. Other
        // regions need only non-empty text, and spaces count toward that.
        if ("+86".equals(loginMsgCommonActivity.regionPhoneCodeText.getText().toString())) {
            if (charSequence2.replace(" ", "").length() < 11) {
                loginMsgCommonActivity.getVerifyCodeButton.setEnabled(false);
                return;
            } else {
                loginMsgCommonActivity.getVerifyCodeButton.setEnabled(true);
                return;
            }
        }
        if (charSequence2.length() > 0) {
            loginMsgCommonActivity.getVerifyCodeButton.setEnabled(true);
        } else {
            loginMsgCommonActivity.getVerifyCodeButton.setEnabled(false);
        }
    }
}
