/*
 * Requests a verification code for the typed phone number when tapped. Nothing is sent if the
 * phone check fails. The region code goes without its plus prefix, and the account name is cleared
 * beforehand.
 */
package account.login;

import android.view.View;

import androidx.annotation.NonNull;



public final class SubmitLoginClickListener implements View.OnClickListener {
    public final LoginMsgVerifyBaseActivity host;

    public SubmitLoginClickListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.markRequestAllowed();
        String phone = host.mPhoneEditView.getText();
        if (apk.zip.CommonUtils.checkPhoneInput(host, phone)) {
            host.setAccountName(null);
            String regionCode = host.mRegionCodeView.getText().toString();
            host.mPresenter.requestVerifyCode(phone, apk.zip.CommonUtils.stripPlusPrefix(regionCode), null, null, "");
        }
    }
}
