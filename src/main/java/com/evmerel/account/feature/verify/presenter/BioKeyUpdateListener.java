/*
 * Receives the fingerprint record queried in BioVerifyDialogPresenter's constructor and stores it
 * in that presenter's fingerprintInfo, which verify2 and submitBioVerify need before any request
 * goes out.
 */
package com.evmerel.account.feature.verify.presenter;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;

/**
 * 查询指纹信息结果的回调
 */
public final class BioKeyUpdateListener implements FingerprintLoginOperator.OnQueryFingerDataListener {
    public final BioVerifyDialogPresenter presenter;

    public BioKeyUpdateListener(BioVerifyDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
        CommonUtils.logByMode("BioVerifyDialogPresenter", "updateBioKey(), fingerprintInfoBean=" + fingerprintInfoBean);
        // A null bean is stored as is, which keeps requests blocked.
        presenter.fingerprintInfo = fingerprintInfoBean;
    }
}
