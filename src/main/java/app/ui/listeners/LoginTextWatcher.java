/*
 * Reacts to text edits on one of two login screens, chosen by kind. Kind 0 watches the account
 * field of the password login screen: it refreshes the login button, switches phone login on or
 * off for inputs of phone-like length, and clears a visible error tip. Any other kind stores the
 * text on the pad setup password login screen, in one of two fields picked by its phone mode, and
 * refreshes that screen's login button from four stored values. Only afterTextChanged does any
 * work.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import account.login.BaseLoginActivity;
import android.view.View;
import app.switchui.CommonUtils;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

public final class LoginTextWatcher implements TextWatcher {
    public final int kind;
    /**
     * Cast in afterTextChanged to the screen type that kind expects; a mismatch throws
     * ClassCastException.
     */
    public final BaseLoginActivity target;

    public LoginTextWatcher(BaseLoginActivity target, int kind) {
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
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                LoginActivityNewVersion loginActivityNewVersion = (LoginActivityNewVersion) target;
                LoginActivityNewVersion.updateLoginButtonState(loginActivityNewVersion);
                String replace = s.toString().replace(" ", "");
                // Phone detection runs only for 6 to 11 characters after spaces are removed. For
                // example, "138 0013" becomes 7 characters and qualifies, while 5 or 12 characters
                // leave the phone mode unchanged.
                if (replace.length() > 5 && replace.length() <= 11) {
                    if (apk.zip.CommonUtils.isDigitsIgnoringSpaces(loginActivityNewVersion.accountInput.getText())) {
                        if (TextUtils.isEmpty(loginActivityNewVersion.regionPhoneText.getText())) {
                            loginActivityNewVersion.regionPhoneText.setText("+86");
                        }
                        loginActivityNewVersion.phoneLogin = true;
                        if (loginActivityNewVersion.regionPhoneLayout.getVisibility() == View.GONE) {
                            loginActivityNewVersion.regionPhoneLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loginActivityNewVersion.regionPhoneLayout.setVisibility(View.GONE);
                        loginActivityNewVersion.phoneLogin = false;
                    }
                }
                // Any edit clears an error tip that is currently showing.
                if (loginActivityNewVersion.errorTips.getVisibility() == View.VISIBLE) {
                    loginActivityNewVersion.showErrorTips("", false);
                    return;
                }
                return;
            }
            default: {
                PadSetupPasswordLoginActivity padSetupPasswordLoginActivity = (PadSetupPasswordLoginActivity) target;
                // In phone mode the text goes into loginResponse, otherwise into loginJumpPage2.
                // Both fields are then passed to refreshLoginButton, so the field not being edited
                // keeps its last value.
                if (padSetupPasswordLoginActivity.isPhoneLoginMode) {
                    padSetupPasswordLoginActivity.loginResponse = s.toString();
                } else {
                    padSetupPasswordLoginActivity.loginJumpPage2 = s.toString();
                }
                PadSetupPasswordLoginActivity.refreshLoginButton(padSetupPasswordLoginActivity, padSetupPasswordLoginActivity.loginPackageName, padSetupPasswordLoginActivity.loginDetail, padSetupPasswordLoginActivity.loginResponse, padSetupPasswordLoginActivity.loginJumpPage2);
                return;
            }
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
