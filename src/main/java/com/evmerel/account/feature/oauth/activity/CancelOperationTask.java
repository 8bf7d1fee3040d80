/*
 * Runnable that looks up a pending OAuth session by key and reports a cancel to that session's
 * caller, with result code 6 and the given bundle. If no session matches the key, only the begin
 * and end logs are written. A Throwable from the caller's callback is caught and logged, so it
 * does not escape run.
 */
package com.evmerel.account.feature.oauth.activity;

import android.os.Bundle;

import com.evmerel.account.feature.oauth.OauthService;
import com.evmerel.account.feature.oauth.PendingOauthSession;

public final class CancelOperationTask implements Runnable {
    public final String sessionKey;
    public final Bundle resultBundle;

    public CancelOperationTask(Bundle resultBundle, String sessionKey) {
        this.sessionKey = sessionKey;
        this.resultBundle = resultBundle;
    }

    @Override
    public void run() {
        PendingOauthSession pendingOauthSession = OauthService.authSessions.get(this.sessionKey);
        com.vivo.ic.VLog.i("AuthorizeActivity", "cancel operation begin");
        if (pendingOauthSession != null) {
            try {
                pendingOauthSession.callback.callback.onResult(6, this.resultBundle);
            } catch (Throwable e) {
                com.vivo.ic.VLog.e("AuthorizeActivity", "cancel operation error, e = ", e);
            }
            // This log line runs whether or not the callback threw.
            com.vivo.ic.VLog.i("AuthorizeActivity", "callback onresult null");
        }
        com.vivo.ic.VLog.i("AuthorizeActivity", "cancel operation end");
    }
}
