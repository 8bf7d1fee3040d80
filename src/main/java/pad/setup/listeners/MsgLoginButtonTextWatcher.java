/*
 * Enables the SMS-login activity's login button as text in a watched CustomEditView changes,
 * reading the activity's region code text and account input directly. Empty watched text disables
 * the button. Otherwise the account input's length decides. Any case that fails its check leaves
 * the button's enabled state as it was.
 */
package pad.setup.listeners;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginButtonTextWatcher implements CustomEditView.TextChangeListener {
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginButtonTextWatcher(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextSecret(String str) {
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        String input = text.toString();
        PadSetupMsgLoginActivity padSetupMsgLoginActivity = this.activity;
        // Empty text disables the button whatever the region code or account input holds.
        if (input.length() <= 0) {
            padSetupMsgLoginActivity.mLoginButton.setEnabled(false);
        } else if ("+86".equals(padSetupMsgLoginActivity.mRegionCodeText.getText().toString())) {
            // Under region code "+86" only an account input of exactly 11 characters enables the
            // button; with 10 or 12 characters nothing is changed.
            if (padSetupMsgLoginActivity.mAccountInputView.getText().length() == 11) {
                padSetupMsgLoginActivity.mLoginButton.setEnabled(true);
            }
        } else if (padSetupMsgLoginActivity.mAccountInputView.getText().length() > 0) {
            // For any other region code, any non-empty account input is enough.
            padSetupMsgLoginActivity.mLoginButton.setEnabled(true);
        }
    }
}
