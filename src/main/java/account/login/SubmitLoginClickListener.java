package account.login;

import android.view.View;

import androidx.annotation.NonNull;

import apk.zip.PhoneInputUtils;

public final class SubmitLoginClickListener implements View.OnClickListener {
    public final LoginMsgVerifyBaseActivity host;

    public SubmitLoginClickListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The request is marked allowed before validation, even when the phone check then fails.
        // If the check fails, no SMS code is requested.
        host.markRequestAllowed();
        String phone = host.accountInput.getText();
        if (PhoneInputUtils.checkPhoneInput(host, phone)) {
            host.setAccountName(null);
            String regionCode = host.regionPhoneCodeView.getText().toString();
            host.presenter.requestSmsCode(phone, PhoneInputUtils.stripPlusPrefix(regionCode), null, null, "");
        }
    }
}
