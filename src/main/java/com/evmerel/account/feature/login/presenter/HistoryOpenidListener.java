/*
 * Stores the loaded fingerprint record on the presenter, replacing any earlier one even with null.
 * When the record has a non-empty openid, it also saves that openid to preferences under
 * temp_finger_openid.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.vivo.ic.BaseLib;

public final class HistoryOpenidListener implements FingerprintLoginOperator.OnQueryFingerDataListener {
    public final FingerprintLoginPresenter presenter;

    public HistoryOpenidListener(FingerprintLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
        app.switchui.CommonUtils.logByMode("FingerprintLoginPresenter", "setHistAccountOpenid()," + "FingerprintInfoBean=");
        presenter.fingerprintInfo = fingerprintInfoBean;
        if (fingerprintInfoBean != null) {
            String openId = fingerprintInfoBean.getOpenid();
            // An empty openid is not written, which leaves any value saved earlier under that key
            // untouched.
            if (!TextUtils.isEmpty(openId)) {
                AccountPreferencesHelper.putString(BaseLib.getContext(),
                        "temp_finger_openid", openId);
            }
        }
    }
}
