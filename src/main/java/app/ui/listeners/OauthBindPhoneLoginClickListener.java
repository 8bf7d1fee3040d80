/*
 * Asks for a merge verification code for the phone on the OAuth bind screen. checkPhoneInput must
 * pass before loading is shown. sendMergeCode then receives the phone text, the region code
 * without its plus prefix, the activity's randomNum and origin, and empty strings for the other
 * two arguments.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import apk.zip.CommonUtils;

public final class OauthBindPhoneLoginClickListener implements View.OnClickListener {
    public final OauthBindPhoneActivity activity;

    public OauthBindPhoneLoginClickListener(OauthBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OauthBindPhoneActivity oauthBindPhoneActivity = this.activity;
        String text = oauthBindPhoneActivity.mPhoneEditView.getText();
        if (!oauthBindPhoneActivity.checkPhoneInput()) {
            return;
        }
        oauthBindPhoneActivity.showLoading();
        oauthBindPhoneActivity.mPresenter.sendMergeCode(text, CommonUtils.stripPlusPrefix(oauthBindPhoneActivity.mRegionCodeView.getText().toString()), oauthBindPhoneActivity.randomNum, "", oauthBindPhoneActivity.origin, "");
    }
}
