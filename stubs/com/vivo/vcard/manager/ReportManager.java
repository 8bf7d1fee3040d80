// Stand-in for the data-card (free traffic) SDK's event reporter (com.vivo.vcard.manager.ReportManager). No
// report service is set up, so events are dropped.
package com.vivo.vcard.manager;

import com.vivo.vcard.ProxyData;

public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reportProxyFailedEvent(ProxyData proxyData, int type) {
    }
}
