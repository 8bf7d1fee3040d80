/*
 * Starts fingerprint verification on the fingerprint login screen and then reports the button
 * click. The verification call comes first, so it runs even when the report is skipped because the
 * presenter no longer holds its view. The report carries the view's common parameters, plus an
 * openid read from the temp_finger_openid preference.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.login.presenter.FingerprintLoginPresenter;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;
import com.vivo.ic.BaseLib;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import account.login.BaseLoginActivity;

import java.util.HashMap;

public final class LoginFingerprintVerifyClickListener implements View.OnClickListener {
    public final LoginFingerprintActivity activity;

    public LoginFingerprintVerifyClickListener(LoginFingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginFingerprintActivity host = activity;
        host.mPresenter.verifyFingerprint();
        FingerprintLoginPresenter presenter = host.mPresenter;
        BaseLoginActivity activity = presenter.view;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            String openIdFromPrefs = AccountPreferencesHelper.getString2(BaseLib.getContext(), "temp_finger_openid");
            // An empty or missing stored openid leaves the key out entirely, unlike the force-bind
            // cancel report, which sends the text "null".
            if (!TextUtils.isEmpty(openIdFromPrefs)) {
                params.put("openid", openIdFromPrefs);
            }
            ReportSingleton.getInstance();
            ReportConstants rePageFingerLogVerifyFinger = ReportConstants.FINGER_LOGIN_FINGER_VERIFY_BTN_CLICK;
            presenter.mReportHelper.getClass();
            ReportHelper.reportTraceEvent(true, rePageFingerLogVerifyFinger, params);
        }
    }
}
