/*
 * Reacts to text edits on one of two screens, chosen by kind. Kind 0 refreshes the commit button
 * of the register screen. Any other kind stores the text on the pad password login screen and
 * refreshes its login button. Only afterTextChanged does any work.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import account.login.BaseLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.ui.VSnowballRegisterActivity;

public final class PasswordTextWatcher implements TextWatcher {
    public final int kind;
    /**
     * Cast in afterTextChanged to the screen type that kind expects; a mismatch throws
     * ClassCastException.
     */
    public final BaseLoginActivity target;

    public PasswordTextWatcher(BaseLoginActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void onInsertStart(int start, int before, int count, CharSequence s) {
    }

    private final void onInsertEnd(int start, int before, int count, CharSequence s) {
    }

    private final void onDeleteStart(int start, int before, int count, CharSequence s) {
    }

    private final void onDeleteEnd(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        BaseLoginActivity target = this.target;
        switch (kind) {
            case 0:
                int i = VSnowballRegisterActivity.FLAG_NONE;
                ((VSnowballRegisterActivity) target).updateCommitButton();
                return;
            default:
                PadPasswordLoginActivity padPasswordLoginActivity = (PadPasswordLoginActivity) target;
                // In phone login mode the text becomes loginSource, otherwise jumpPage.
                // refreshLoginButton then receives both, together with the stored const id and
                // token values, so the field not being edited keeps its last value.
                if (padPasswordLoginActivity.isPhoneLogin) {
                    padPasswordLoginActivity.loginSource = editable.toString();
                } else {
                    padPasswordLoginActivity.jumpPage = editable.toString();
                }
                PadPasswordLoginActivity.refreshLoginButton(padPasswordLoginActivity, padPasswordLoginActivity.loginSource, padPasswordLoginActivity.jumpPage, padPasswordLoginActivity.constIdValue, padPasswordLoginActivity.tokenValue);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int kind = this.kind;
    }
}
