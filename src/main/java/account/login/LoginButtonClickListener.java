/*
 * Starts a code login when the button is tapped. The phone and code checks run in order and stop
 * at the first failure, so a code error appears only once the phone passes.
 */
package account.login;

import android.view.View;

import androidx.annotation.NonNull;



public final class LoginButtonClickListener implements View.OnClickListener {
    public final LoginMsgVerifyBaseActivity host;

    public LoginButtonClickListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.markRequestAllowed();
        String phone = host.mPhoneEditView.getText();
        String verifyCode = host.mVerifyEditView.getText();
        if (!host.checkPhoneInput()) return;
        if (!host.checkVerifyInput()) return;
        String regionCode = host.mRegionCodeView.getText().toString();
        host.setAccountName(null);
        // The region code is sent without its plus prefix, and the account name is cleared before
        // the request.
        host.mPresenter.requestLogin(phone, apk.zip.CommonUtils.stripPlusPrefix(regionCode), verifyCode, null, host.isRegisterFlow);
    }
}
