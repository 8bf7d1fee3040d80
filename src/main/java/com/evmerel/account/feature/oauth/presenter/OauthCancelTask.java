/*
 * Runnable that tells a pending OAuth session it was cancelled. NativeOauthPresenter.cancelOauth
 * runs it on a pooled thread with a bundle holding an OauthResult of code 12, and the session is
 * found by the presenter's uniqueIndex.
 */
package com.evmerel.account.feature.oauth.presenter;

import android.os.Bundle;

import com.evmerel.account.feature.oauth.OauthService;
import com.evmerel.account.feature.oauth.PendingOauthSession;
import com.vivo.ic.VLog;

public final class OauthCancelTask implements Runnable {
    public final NativeOauthPresenter presenter;
    public final Bundle bundle;

    public OauthCancelTask(NativeOauthPresenter presenter, Bundle bundle) {

        this.presenter = presenter;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        PendingOauthSession pendingOauthSession = OauthService.authSessions.get(presenter.uniqueIndex);
        VLog.i(NativeOauthPresenter.TAG, "cancel operation begin");
        if (pendingOauthSession != null) {
            try {
                // Result 6 is sent here, while the success path sends 5. If no session is
                // registered, nothing is sent, and anything the callback throws is caught and
                // logged.
                pendingOauthSession.callback.callback.onResult(6, bundle);
            } catch (Throwable th) {
                VLog.e(NativeOauthPresenter.TAG, "cancel operation error, e = ", th);
            }
            VLog.i(NativeOauthPresenter.TAG, "callback onresult null");
        }
        VLog.i(NativeOauthPresenter.TAG, "cancel operation end");
    }
}
