package app.cookie;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The union (game/pay) SDK's host check behind its blacklist: the platform's hostname verifier as
 * it was when this store was made, before the SDK installs its own.
 */
public final class CookieStore {
    public final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /** Returns whether the session's certificate is valid for hostname. */
    public final boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
