/*
 * Validates the account field of the OAuth login screen as focus moves. Gaining focus clears any
 * account error. Losing focus checks the text as a phone number in phone-login mode and,
 * otherwise, only for emptiness.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

import apk.zip.CommonUtils;

public final class OAuthLoginFocusListener implements CustomEditView.FocusChangeListener {
    public final OAuthLoginActivity activity;

    public OAuthLoginFocusListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        OAuthLoginActivity host = activity;
        if (hasFocus) {
            System.currentTimeMillis();
            host.getClass();
        }
        if (!hasFocus) {
            String input = host.accountInput.getText();
            if (host.phoneLogin) {
                host.showAccountError(!CommonUtils.isMobileNumber(input), host.getString(R.string.msg_login_phone_hint), true);
            } else if (TextUtils.isEmpty(input)) {
                host.showAccountError(true, host.getString(R.string.please_input_email_vivo_num), true);
            }
        } else {
            host.showAccountError(false, null, true);
        }
    }
}
