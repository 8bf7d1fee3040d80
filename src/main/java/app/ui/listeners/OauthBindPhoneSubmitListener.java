/*
 * Submits the phone and verification code on the OAuth bind screen for merge verification. The
 * phone is checked before the code, and either failing check returns before loading is shown, so
 * no request starts. verifyMergeCode receives the region code without its plus prefix, along with
 * authAppType and origin.
 */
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
        OauthBindPhoneActivity oauthBindPhoneActivity = this.activity;
        String text = oauthBindPhoneActivity.mPhoneEditView.getText();
        String text2 = oauthBindPhoneActivity.mVerifyEditView.getText();
        if (!oauthBindPhoneActivity.checkPhoneInput()) {
            return;
        }
        if (!oauthBindPhoneActivity.checkVerifyInput()) {
            return;
        }
        String obj = oauthBindPhoneActivity.mRegionCodeView.getText().toString();
        oauthBindPhoneActivity.showLoading();
        // authAppType is sent as its decimal string.
        oauthBindPhoneActivity.mPresenter.verifyMergeCode(text, CommonUtils.stripPlusPrefix(obj), text2, String.valueOf(oauthBindPhoneActivity.authAppType), oauthBindPhoneActivity.origin);
    }
}
