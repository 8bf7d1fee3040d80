/*
 * Decides whether a URL points into an allowed set of domains. isTrustedUrl rejects empty and
 * non-web URLs, then checks the URL against two fixed suffixes and turns any parse error into
 * false. isHostTrusted accepts only https, escapes characters that java.net.URI would reject,
 * takes the host and matches it against each suffix at a dot boundary.
 */
package union.web;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.UnionLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DomainChecker {
    // characters escaped before the URL is handed to java.net.URI
    public static final HashMap<Character, String> escapeMap = new HashMap();

    static {
        escapeMap.put(Character.valueOf('|'), "%7C");
        escapeMap.put(Character.valueOf('>'), "%3E");
        escapeMap.put(Character.valueOf('<'), "%3C");
        // The escaped text is used only for parsing; the url itself is not changed. Escaping '%'
        // also re-escapes existing escapes, so "%41" parses as "%2541".
        escapeMap.put(Character.valueOf('%'), "%25");
        escapeMap.put(Character.valueOf('{'), "%7B");
        escapeMap.put(Character.valueOf('}'), "%7D");
        escapeMap.put(Character.valueOf('^'), "%5E");
        escapeMap.put(Character.valueOf('`'), "%60");
        escapeMap.put(Character.valueOf(' '), "%20");
        escapeMap.put(Character.valueOf('\"'), "%22");
    }

    public static boolean isHostTrusted(String url, ArrayList<String> domains) throws URISyntaxException {
        // A plain http URL gets past isTrustedUrl's scheme check but is still rejected here.
        if (!url.startsWith("https://")) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char charAt = url.charAt(i);
            HashMap hashMap = escapeMap;
            if (hashMap.containsKey(Character.valueOf(charAt))) {
                stringBuilder.append((String) hashMap.get(Character.valueOf(charAt)));
            } else {
                stringBuilder.append(charAt);
            }
        }
        String host = new URI(stringBuilder.toString()).getHost();
        if (!TextUtils.isEmpty(host)) {
            String checkedHost = androidx.constraintlayout.motion.widget.TextMapLogHelpers.concat2(".", host);
            Iterator it = domains.iterator();
            while (it.hasNext()) {
                String suffix = (String) it.next();
                // Forcing a leading dot means a host such as xportal.example cannot match the
                // suffix .portal.example.
                if (!suffix.startsWith(".")) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append('.');
                    stringBuilder2.append(suffix);
                    suffix = stringBuilder2.toString();
                }
                // The length check rules out a suffix that is only the added dot.
                if (checkedHost.endsWith(suffix) && suffix.length() >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        // These two fixed suffixes are the only domains that isTrustedUrl accepts.
        ArrayList arrayList = new ArrayList();
        arrayList.add(".portal-cn.example");
        arrayList.add(".portal.example");
        try {
            return isHostTrusted(url, arrayList);
        } catch (Exception e) {
            UnionLog.e("DomainChecker", "isTrustedDomain", e);
            return false;
        }
    }
}
