/*
 * Keeps the challenge id and message delivered by the bio manager on the guide presenter,
 * overwriting any earlier pair, so the guide flow can read them afterwards.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.libwrapper.attest.AccountBioManager;

public final class FingerprintGuideBioCallback implements AccountBioManager.ChallengeCallback {
    public final FingerprintGuidePresenter presenter;

    public FingerprintGuideBioCallback(FingerprintGuidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChallenge(long challengeId, String challengeMessage) {
        presenter.bioChallengeId = challengeId;
        presenter.challengeToken = challengeMessage;
    }
}
