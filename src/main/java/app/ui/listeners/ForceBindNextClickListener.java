/*
 * Sends the request for a verification code from the force-bind phone screen. Nothing is sent
 * unless checkNetworkShowDialog returns true and CommonUtils.checkPhoneInput accepts the trimmed
 * phone text. The presenter then receives the region phone code, that phone, the biometric random
 * number and the openId held by the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;

import apk.zip.CommonUtils;

public final class ForceBindNextClickListener implements View.OnClickListener {
    public final FingerPrintForceBindPhoneActivity activity;

    public ForceBindNextClickListener(FingerPrintForceBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FingerPrintForceBindPhoneActivity host = activity;
        if (host.checkNetworkShowDialog()) {
            if (!CommonUtils.checkPhoneInput(host, host.phoneInput.getText().trim())) {
                return;
            }
            String phone = host.phoneInput.getText().trim();
            host.presenter.requestGetCode(host.regionPhoneCode, phone, host.bioRandomNum, host.openId);
        }
    }
}
