/*
 * Runs after a permission request on the phone binding screen, whatever its result. It reads the
 * typed phone number and asks the presenter to send a verification code with the activity's random
 * number, region codes and openid.
 */
package app.ui.listeners;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;

public final class AccountBindPhoneCallback implements PermissionsHelper.ResultCallback {
    public final AccountBindPhoneActivity activity;

    public AccountBindPhoneCallback(AccountBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult3(boolean response) {
        AccountBindPhoneActivity activity = this.activity;
        String phoneNumber = activity.phoneNumberInput.getText();
        activity.presenter.requestSendCode(phoneNumber, activity.randomNum, activity.regionCode, activity.regionPhoneCode, activity.openId);
    }
}
