/*
 * Unless the executor reports that no security event is supported, running it saves the auth flag
 * under the openId through AuthStateStore and logs whether the save succeeded.
 */
package com.torviria.core.utils;

import app.switchui.CommonUtils;

import authstate.AuthStateStore;

import securityevent.AuthExecutor;

/**
 * Stores the answer the user gave in the security-event authorisation page for the account.
 */
public final class OauthDialogResultListener implements Runnable {

    public final AuthExecutor executor;
    public final String openId;
    public final boolean auth;

    public OauthDialogResultListener(AuthExecutor executor, String openId, boolean auth) {
        this.executor = executor;
        this.openId = openId;
        this.auth = auth;
    }

    @Override
    public void run() {
        // When nothing is supported, returns before AuthStateStore is called, so any state already
        // stored for this openId stays as it was.
        if (executor.isAllEventNotSupport()) {
            CommonUtils.logByMode("security_event_serv_SecurityEventManager", "setSecurityEventAuth isAllEventNotSupport not support");
            return;
        }
        boolean saved = AuthStateStore.setAuthState(openId, auth);
        CommonUtils.logByMode("security_event_serv_AuthState", "setAuthState " + auth + (saved ? " success" : " fail"));
    }
}
