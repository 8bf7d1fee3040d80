/*
 * Logs E2EE service connect and disconnect under the AccountExitInfoActivity tag, and does nothing
 * else.
 */
package com.evmerel.account.feature.logout.ui;

import com.vivo.e2ee.api.IE2EECallbacks;
import com.vivo.ic.VLog;

public final class E2eeServiceCallback implements IE2EECallbacks.IE2EEServiceCallback {
    @Override
    public final void onServiceConnect() {
        VLog.i("AccountExitInfoActivity", "E2EE service connect");
    }

    @Override
    public final void onServiceDisconnect() {
        VLog.i("AccountExitInfoActivity", "E2EE service disconnect");
    }
}
