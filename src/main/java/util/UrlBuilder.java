package util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds parameters to the query of a URL and reads them back.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** Returns url with each entry of params appended as an encoded query parameter. */
    public static String build(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** Same as build. */
    public static String buildUrl(String url, Map<String, String> params) {
        return build(url, params);
    }

    /** Returns the decoded query parameters of url (the first value of each name). */
    public static HashMap<String, String> parseQuery(String url) {
        HashMap<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            result.put(name, uri.getQueryParameter(name));
        }
        return result;
    }
}
