/*
 * Stores the id and token from a biometric challenge on the presenter's bioChallengeId and
 * bioChallengeToken fields, where later presenter code can read them.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.libwrapper.attest.AccountBioManager;

import app.switchui.CommonUtils;

public final class BioResultListener implements AccountBioManager.ChallengeCallback {
    public final MoreSecuritySettingPresenter presenter;

    public BioResultListener(MoreSecuritySettingPresenter moreSecuritySettingPresenter) {
        this.presenter = moreSecuritySettingPresenter;
    }

    @Override
    public final void onChallenge(long j, String str) {
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "onResult");
        // The fields are written directly on whatever thread delivers the callback, with no hop to
        // the main handler.
        this.presenter.bioChallengeId = j;
        this.presenter.bioChallengeToken = str;
    }
}
