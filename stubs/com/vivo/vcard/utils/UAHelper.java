// Stand-in for the data-card (free traffic) SDK's user-agent helper (com.vivo.vcard.utils.UAHelper).
package com.vivo.vcard.utils;

public final class UAHelper {

    private UAHelper() {
    }

    /** The user agent with the proxy's suffix appended once (a space between). */
    public static String getUA(String ua, String suffix) {
        if (suffix == null || suffix.isEmpty() || (ua != null && ua.endsWith(suffix))) {
            return ua;
        }
        return ua == null || ua.isEmpty() ? suffix : ua + " " + suffix;
    }
}
