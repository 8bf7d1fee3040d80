// Stand-in for the HTTP DNS SDK (com.vivo.httpdns.HttpDnsService): no HTTP DNS server is set up, so it resolves
// nothing and callers fall back to the system resolver.
package com.vivo.httpdns;

public final class HttpDnsService {

    private HttpDnsService() {
    }

    /** Returns the IPs of the host from the HTTP DNS server; with none set up there are none. */
    public static String[] getIpsByHostSync(String host) {
        return null;
    }

    /** Asks again for the host's IPs, leaving out the failed ones; with no server there are none. */
    public static String[] getResultRetrySync(String host, String[] failedIps) {
        return null;
    }
}
