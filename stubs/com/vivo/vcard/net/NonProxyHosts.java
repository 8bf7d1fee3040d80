// Stand-in for the data-card (free traffic) SDK's list of hosts kept off its proxy
// (com.vivo.vcard.net.NonProxyHosts).
package com.vivo.vcard.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NonProxyHosts {

    public static final List<String> nonProxyHosts = new CopyOnWriteArrayList<>();

    private NonProxyHosts() {
    }
}
