/*
 * Checks the phone number on the binding screen when its input loses focus, for the +86 region
 * only. It picks an error message first. It then shows or hides that message and switches the
 * underline drawable, depending on whether the number passes the mobile-number check.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import compat.ContextHelper;

public final class AccountBindPhoneFocusListener implements View.OnFocusChangeListener {
    public final AccountBindPhoneActivity activity;

    public AccountBindPhoneFocusListener(AccountBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            AccountBindPhoneActivity activity = this.activity;
            // Only mainland numbers are checked when the field loses focus
            if ("+86".contentEquals(activity.regionCodeText.getText())) {
                String phoneNumber = activity.phoneNumberInput.getText();
                if (TextUtils.isEmpty(phoneNumber)) {
                    // The message is chosen before the check. An empty field gets the input hint
                    // and any other text gets the format error.
                    activity.phoneErrorTips.setText(R.string.phone_number_hint);
                } else {
                    activity.phoneErrorTips.setText(R.string.msg_login_phone_error);
                }
                boolean checkResult = apk.zip.CommonUtils.isMobileNumber(phoneNumber);
                // 8 and 0 are View.GONE and View.VISIBLE, so the tip only shows when the check
                // fails.
                activity.phoneErrorTips.setVisibility(checkResult ? 8 : 0);
                activity.accountInputDivider.setBackground(ContextHelper.DrawableHelper.getDrawable(activity, checkResult ? R.drawable.account_line_bg : R.drawable.account_line_error_bg));
            }
        }
    }
}
