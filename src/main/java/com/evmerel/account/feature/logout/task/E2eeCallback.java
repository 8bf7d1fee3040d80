/*
 * Only logs connection changes of the E2EE service that LogoutTask starts.
 */
package com.evmerel.account.feature.logout.task;

import com.vivo.e2ee.api.IE2EECallbacks;
import com.vivo.ic.VLog;

public final class E2eeCallback implements IE2EECallbacks.IE2EEServiceCallback {
    @Override
    public void onServiceConnect() {
        VLog.i("LogoutTask", "E2EE service connect");
    }

    @Override
    public void onServiceDisconnect() {
        VLog.i("LogoutTask", "E2EE service disconnect");
    }
}
