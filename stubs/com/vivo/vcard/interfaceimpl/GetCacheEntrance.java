// Stand-in for the data-card (free traffic) SDK's cache reader (com.vivo.vcard.interfaceimpl.GetCacheEntrance).
// No data-card service is set up, so the SIM has no data card and there is no proxy.
package com.vivo.vcard.interfaceimpl;

import com.vivo.vcard.ProxyData;
import com.vivo.vcard.enums.VCardStates;

public class GetCacheEntrance {

    public VCardStates getVCardState() {
        return VCardStates.NOT_VCARD;
    }

    /** The cached proxy; none. */
    public ProxyData getProxyCache() {
        return null;
    }
}
