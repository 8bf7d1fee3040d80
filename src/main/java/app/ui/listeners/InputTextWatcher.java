/*
 * Text watcher shared by two screens and selected by mode. Mode 0 treats the target as
 * AccountBindPhoneActivity and clears its verification-code error after every edit. Any other mode
 * treats the target as VSnowballRegisterActivity and refreshes its commit button and the enabled
 * state of its verification-code button. Only afterTextChanged has an effect, because the before
 * and on-change callbacks do nothing in either mode. The mode given to the constructor must match
 * the target's real type, or the cast in afterTextChanged throws.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.VSnowballRegisterActivity;
import account.login.BaseLoginActivity;

public final class InputTextWatcher implements TextWatcher {
    public final int mode;
    public final BaseLoginActivity target;

    public InputTextWatcher(BaseLoginActivity baseLoginActivity, int mode) {
        this.mode = mode;
        this.target = baseLoginActivity;
    }

    private final void beforeBindPhoneTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeRegisterTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onBindPhoneTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onRegisterTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        BaseLoginActivity baseLoginActivity = this.target;
        // Only the value 0 goes to the bind-phone screen; every other integer, negative ones
        // included, takes the register path.
        switch (this.mode) {
            case 0:
                int flag = AccountBindPhoneActivity.DEFAULT_MODE;
                ((AccountBindPhoneActivity) baseLoginActivity).showVerifyCodeError("", false);
                return;
            default:
                int flagNone = VSnowballRegisterActivity.FLAG_NONE;
                VSnowballRegisterActivity vSnowballRegisterActivity = (VSnowballRegisterActivity) baseLoginActivity;
                vSnowballRegisterActivity.updateCommitButton();
                // The verification-code button follows isPhoneFilled on each edit, so deleting
                // digits disables it again.
                if (vSnowballRegisterActivity.isPhoneFilled()) {
                    vSnowballRegisterActivity.verifyCodeButton.setEnabled(true);
                    return;
                } else {
                    vSnowballRegisterActivity.verifyCodeButton.setEnabled(false);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
