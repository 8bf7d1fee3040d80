/*
 * Validates the verification-code field of the bind-phone screen when it loses focus. Null or
 * empty text shows the empty-code toast string as an error, and any other text clears the error.
 * Gaining focus, or losing it on a view that is not an EditText, changes nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;

public final class BindPhoneFocusListener implements View.OnFocusChangeListener {
    public final AccountBindPhoneActivity activity;

    public BindPhoneFocusListener(AccountBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (!(view instanceof EditText)) {
                return;
            }
            Editable text = ((EditText) view).getText();
            AccountBindPhoneActivity accountBindPhoneActivity = this.activity;
            // Null text and an empty string are handled alike, while whitespace-only text counts
            // as filled, because TextUtils.isEmpty checks only the length.
            if (text == null || TextUtils.isEmpty(text.toString())) {
                String string = accountBindPhoneActivity.getString(R.string.account_vsb_verify_code_empty_toast);
                int flag = AccountBindPhoneActivity.DEFAULT_MODE;
                accountBindPhoneActivity.showVerifyCodeError(string, true);
            } else {
                int flag = AccountBindPhoneActivity.DEFAULT_MODE;
                accountBindPhoneActivity.showVerifyCodeError("", false);
            }
        }
    }
}
