/*
 * Listener for fingerprint-record updates that only logs whether the update succeeded and takes no
 * other action on failure.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;

public final class FingerprintUpdateCallback implements FingerprintLoginOperator.OnUpdateFingerDataListener {
    @Override
    public void onUpdateResult(boolean success) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("onFingerDataUpdate(),success=", "LoginOneKeyPresenter", success);
    }
}
