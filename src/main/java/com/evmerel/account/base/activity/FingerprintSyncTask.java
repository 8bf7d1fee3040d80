/*
 * Refreshes the current account's stored fingerprint record. It reads the openid, creates a
 * FingerprintLoginOperator on the library context and queries that openid. The rewrite is left to
 * FingerprintQueryListener, which holds the same operator.
 */
package com.evmerel.account.base.activity;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.vivo.ic.BaseLib;

/**
 * Task that refreshes the stored fingerprint info of the current account.
 */
public final class FingerprintSyncTask implements Runnable {
    @Override
    public final void run() {
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        FingerprintLoginOperator operator = new FingerprintLoginOperator(BaseLib.getContext());
        final FingerprintQueryListener listener = new FingerprintQueryListener(openId, operator);
        operator.queryFingerprintInfo(openId, null, listener);
    }
}
