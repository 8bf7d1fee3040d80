// Stand-in for the data-card SDK's string helper (com.vivo.vcard.net.StringUtils).
package com.vivo.vcard.net;

public final class StringUtils {

    private StringUtils() {
    }

    /** The address without its query, for logs (the parameters may carry user data). */
    public static String processUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
