/*
 * Submits the new password on the phone registration screen. The password text is stored in the
 * activity's accountName field, then setAccountName(null) is called. pageType 2 chooses
 * registerUnbind, and every other page type calls commitPassword. Both receive the region phone
 * code after stripPlusPrefix, in different argument positions.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.PhoneRegisterSetPasswordActivity;

import apk.zip.CommonUtils;

public final class PhoneRegisterSetPasswordClickListener implements View.OnClickListener {
    public final PhoneRegisterSetPasswordActivity activity;

    public PhoneRegisterSetPasswordClickListener(PhoneRegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhoneRegisterSetPasswordActivity host = activity;
        host.accountName = host.passwordInput.getText();
        host.setAccountName(null);
        if (host.pageType == 2) {
            host.presenter.registerUnbind(host.accountPhone, CommonUtils.stripPlusPrefix(host.regionPhoneCode), host.regionCode, host.accountName, host.randomNum, host.isLoginReplay);
        } else {
            host.presenter.commitPassword(host.accountPhone, host.randomNum, host.accountName, host.regionCode, CommonUtils.stripPlusPrefix(host.regionPhoneCode));
        }
    }
}
