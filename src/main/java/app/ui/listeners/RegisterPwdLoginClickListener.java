/*
 * Handles the login button of the password page. It reads the password into accountId, and stops
 * with a toast when it is empty or with a network dialog when offline. Otherwise it verifies or
 * logs in through the presenter.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;

public final class RegisterPwdLoginClickListener implements View.OnClickListener {

    public final RegisterPwdLoginActivity activity;

    public RegisterPwdLoginClickListener(RegisterPwdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // accountId holds the typed password and is stored on the activity before any check.
        activity.accountId = activity.passwordEdit.getText();
        if (TextUtils.isEmpty(activity.accountId)) {
            activity.showToast(R.string.toast_input_password, 0);
            return;
        }
        // The empty check comes first, so no network dialog appears for an empty password.
        if (!activity.checkNetworkShowDialog()) {
            return;
        }

        // An unfamiliarDevice of "1" sends the same text through verifyPassword instead of
        // pwdLogin.
        if (!TextUtils.isEmpty(activity.unfamiliarDevice) && activity.unfamiliarDevice.equals("1")) {
            activity.presenter.verifyPassword(activity.accountName, apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode), activity.accountId, activity.randomNum);
        } else {
            activity.presenter.pwdLogin(activity.accountName, apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode), activity.accountId, activity.randomNum);
        }
    }
}
