/*
 * Receives the fingerprint-login record loaded by FingerprintLoginOperator, moves onto the main
 * thread, stores the record on the presenter and sets the screen's fingerprint switch from it.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;

import app.switchui.CommonUtils;

public final class FingerprintQueryListener implements FingerprintLoginOperator.OnQueryFingerDataListener {
    public final MoreSecuritySettingPresenter presenter;

    public FingerprintQueryListener(MoreSecuritySettingPresenter moreSecuritySettingPresenter) {
        this.presenter = moreSecuritySettingPresenter;
    }

    @Override
    public final void onFingerprintInfoLoaded(final FingerprintInfoBean fingerprintInfoBean) {
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "onQueryResult(), fingerprintInfoBean=" + fingerprintInfoBean);
        // Posting puts the field write and the view call on the main handler's thread, whatever
        // thread delivered the record.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                MoreSecuritySettingPresenter presenter = FingerprintQueryListener.this.presenter;
                presenter.fingerprintInfo = fingerprintInfoBean;
                // The switch shows on unless the record is null or its switch is "0" or "2"; for
                // example "1" or a null switch counts as on. The first argument is true in both
                // branches, and a detached view (null) gets no call.
                if (fingerprintInfoBean != null && !"0".equals(fingerprintInfoBean.getSwitch()) && !"2".equals(presenter.fingerprintInfo.getSwitch())) {
                    MoreSecuritySettingActivity view = presenter.view;
                    if (view != null) {
                        view.refreshFingerSwitch(true, true);
                    }
                } else {
                    MoreSecuritySettingActivity view = presenter.view;
                    if (view != null) {
                        view.refreshFingerSwitch(true, false);
                    }
                }
            }
        });
    }
}
