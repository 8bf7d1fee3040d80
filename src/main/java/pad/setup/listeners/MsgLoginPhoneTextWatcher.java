/*
 * Forwards each text change of a CustomEditView to the SMS-login activity's checkInputValid,
 * leaving all validation to the activity.
 */
package pad.setup.listeners;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;

public final class MsgLoginPhoneTextWatcher implements CustomEditView.TextChangeListener {
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginPhoneTextWatcher(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    /**
     * Secret-text callbacks are accepted and ignored; only plain text changes are forwarded.
     */
    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextSecret(String str) {
    }

    @Override // com.evmerel.account.base.widget.CustomEditView.TextChangeListener
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // toString copies the current characters, so the activity receives a String rather than
        // the editable CharSequence.
        this.activity.checkInputValid(text.toString());
    }
}
