/*
 * A Runnable whose mode is fixed by the constructor. Mode 0 gives a new fingerprint record to the
 * delete listener's presenter and turns its switch on. Mode 1 asks AvatarPresenter to check and
 * download an avatar. payload and target are stored as Object and cast in run according to mode.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

public final class MoreSecuritySettingTask implements Runnable {
    public final Object payload;
    public final Object target;
    public final int mode;

    public MoreSecuritySettingTask(MoreSecuritySettingFingerprintDeleteListener moreSecuritySettingFingerprintDeleteListener, FingerprintInfoBean fingerprintInfoBean) {
        this.mode = 0;
        this.target = moreSecuritySettingFingerprintDeleteListener;
        this.payload = fingerprintInfoBean;
    }

    @Override
    public final void run() {
        // The casts only hold when mode matches its constructor: mode 0 expects a listener target
        // and a bean payload, and any other mode expects two strings.
        switch (this.mode) {
            case 0:
                MoreSecuritySettingPresenter moreSecuritySettingPresenter = ((MoreSecuritySettingFingerprintDeleteListener) this.target).presenter;
                moreSecuritySettingPresenter.fingerprintInfo = (FingerprintInfoBean) this.payload;
                moreSecuritySettingPresenter.turnSwitchOn();
                return;
            default:
                new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatar((String) this.payload, (String) this.target);
                return;
        }
    }

    /**
     * payload is passed first to checkAndDownloadAvatar and target second, and the app context
     * comes from BaseLib.
     */
    public MoreSecuritySettingTask(String payload, String target) {
        this.mode = 1;
        this.payload = payload;
        this.target = target;
    }
}
