/*
 * Copies the text of an edited field into one of two login screens and then asks that screen to
 * refresh its login button. The mode set at construction decides which activity type the host is
 * cast to. A host of the other type would throw ClassCastException on the first edit. Only
 * afterTextChanged has an effect, and the other two callbacks do nothing.
 */
package app.pad.login;

import android.text.Editable;
import android.text.TextWatcher;

import account.base.activity.BaseAccountActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;

public final class PasswordTextWatcher implements TextWatcher {
    // 0: host is a PadPasswordLoginActivity, otherwise a PadSetupPasswordLoginActivity
    public final int mode;
    public final BaseAccountActivity host;

    public PasswordTextWatcher(BaseAccountActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                PadPasswordLoginActivity activity = (PadPasswordLoginActivity) this.host;
                // One field feeds constIdValue in phone login and tokenValue otherwise. The value
                // not being edited keeps whatever it last held.
                if (activity.isPhoneLogin) {
                    activity.constIdValue = s.toString();
                } else {
                    activity.tokenValue = s.toString();
                }
                // Passes both stored values, plus loginSource and jumpPage, so the refresh sees
                // the latest text of whichever field changed.
                PadPasswordLoginActivity.refreshLoginButton(activity, activity.loginSource, activity.jumpPage, activity.constIdValue, activity.tokenValue);
                return;
            default:
                PadSetupPasswordLoginActivity activity2 = (PadSetupPasswordLoginActivity) this.host;
                // Same split as mode 0: loginPackageName takes the text in phone-login mode, and
                // loginDetail takes it otherwise.
                if (activity2.isPhoneLoginMode) {
                    activity2.loginPackageName = s.toString();
                } else {
                    activity2.loginDetail = s.toString();
                }
                // The argument order differs from mode 0: the two edited values come first, then
                // loginResponse and loginJumpPage2.
                PadSetupPasswordLoginActivity.refreshLoginButton(activity2, activity2.loginPackageName, activity2.loginDetail, activity2.loginResponse, activity2.loginJumpPage2);
                return;
        }
    }

    private final void ignoreEdit1(int start, int before, int count, CharSequence text) {
    }

    private final void ignoreEdit2(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    private final void ignoreEdit3(int start, int before, int count, CharSequence text) {
    }

    private final void ignoreEdit4(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.mode;
    }
}
