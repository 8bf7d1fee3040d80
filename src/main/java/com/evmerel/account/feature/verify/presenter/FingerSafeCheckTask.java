/*
 * Deferred step of BioVerifyDialogPresenter.verify2: when the main handler runs it, the stored
 * params go to submitBioVerify unchanged.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.utils.SafeRunnable;

import java.util.HashMap;

public final class FingerSafeCheckTask extends SafeRunnable {
    public final BioVerifyDialogPresenter presenter;
    public final HashMap params;

    public FingerSafeCheckTask(BioVerifyDialogPresenter presenter, HashMap params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public final void safeRun() {
        // params holds bioId and, on API 31+, respBuf.
        presenter.submitBioVerify(params);
    }
}
