/*
 * Handles the login button of the fast login registration page. It does nothing without a network.
 * An unfamiliar device (unfamiliarDevice equal to "1") goes on to the password login page with the
 * account details. Any other value logs in at once with the verification code.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.login.ui.RegisterFastLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;

public final class RegisterFastLoginClickListener implements View.OnClickListener {

    public final RegisterFastLoginActivity activity;

    public RegisterFastLoginClickListener(RegisterFastLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        // A null or empty unfamiliarDevice counts as not "1" and takes the fast login path.
        if (!TextUtils.isEmpty(activity.unfamiliarDevice) && activity.unfamiliarDevice.equals("1")) {
            RegisterPwdLoginActivity.launch(activity, activity.accountName, activity.regionPhoneCode, activity.randomNum,
                    activity.photoUrl, activity.accountShowName, activity.unfamiliarDevice);
        } else {
            // The region code passes through apk.zip.CommonUtils.stripPlusPrefix here. The password page
            // receives it unchanged.
            activity.presenter.fastLogin(activity.accountName, apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode), activity.verifyCode, activity.randomNum);
        }
    }
}
