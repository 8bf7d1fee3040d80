// Stand-in for the data-card (free traffic) SDK's proxy record (com.vivo.vcard.ProxyData): the proxy host,
// port and the user-agent suffix pages send through it.
package com.vivo.vcard;

public class ProxyData {
    public String mDomain;
    public int mPort;
    public String mUASuffix;
}
