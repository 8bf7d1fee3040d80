// Stand-in for the data-card (free traffic) SDK's proxy checker (com.vivo.vcard.ProxyChecker). No
// data-card service is set up, so there is no proxy to check and no state is reported.
package com.vivo.vcard;

import com.vivo.vcard.callback.ProxyStateListener;

public final class ProxyChecker {

    private static ProxyStateListener listener;

    private ProxyChecker() {
    }

    /** Keeps the listener of the proxy's state; with no proxy service nothing is reported. */
    public static void checkProxyState(ProxyData proxy, ProxyStateListener stateListener) {
        listener = stateListener;
    }

    /** Drops the listener. */
    public static void unRegisterProxyStateListener() {
        listener = null;
    }
}
