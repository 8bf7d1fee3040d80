package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import apk.zip.CommonUtils;

public final class OauthBindPhoneSubmitListener implements View.OnClickListener {
    public final OauthBindPhoneActivity activity;

    public OauthBindPhoneSubmitListener(OauthBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int flag = OauthBindPhoneActivity.STATIC_FLAG;
        OauthBindPhoneActivity oauthBindPhoneActivity = this.activity;
        String text = oauthBindPhoneActivity.phoneInput.getText();
        String text2 = oauthBindPhoneActivity.verifyCodeInput.getText();
        // The phone is checked before the code; both must pass before the loading dialog and bind
        // request.
        if (!oauthBindPhoneActivity.checkPhoneValid()) {
            return;
        }
        if (!oauthBindPhoneActivity.checkVerifyCodeValid()) {
            return;
        }
        String obj = oauthBindPhoneActivity.regionCodeText.getText().toString();
        oauthBindPhoneActivity.showLoadingDialog(null);
        // bindFlag is sent as its decimal string.
        oauthBindPhoneActivity.presenter.bindPhone(text, CommonUtils.stripPlusPrefix(obj), text2, String.valueOf(oauthBindPhoneActivity.bindFlag), oauthBindPhoneActivity.oauthExtra);
    }
}
