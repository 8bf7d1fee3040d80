package com.evmerel.account.feature.oauth.activity;

import android.view.View;

import apk.zip.CommonUtils;

public final class SendPhoneCodeClickListener implements View.OnClickListener {
    public final AuthorizeBindPhoneActivity activity;

    public SendPhoneCodeClickListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returns silently without a network. The trimmed number must also pass
        // checkPhoneInput before a code is requested.
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        if (!CommonUtils.checkPhoneInput(activity, activity.phoneNumberInput.getText().trim())) {
            return;
        }
        String phoneText = activity.phoneNumberInput.getText().trim();
        // Uses the current areaCode, which RegionModeListener may have set.
        activity.presenter.sendVerifyCode(phoneText, activity.areaCode, null, null, activity.clientId);
    }
}
