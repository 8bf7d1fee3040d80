/*
 * Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, an Android library not served
 * here): a link split into scheme, host, path and query parameters.
 */
package com.airbnb.deeplinkdispatch;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class DeepLinkUri {
    public final String scheme;
    public final String host;
    public final String path;
    /** Query names and values alternating (name, value, name, value ...); null without a query. */
    public final List<String> queryNamesAndValues;

    private DeepLinkUri(String scheme, String host, String path, List<String> queryNamesAndValues) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.queryNamesAndValues = queryNamesAndValues;
    }

    /** Parses a link; returns null when it is not a uri with a scheme. */
    public static DeepLinkUri parse(String uri) {
        URI parsed;
        try {
            parsed = new URI(uri);
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
        if (parsed.getScheme() == null) {
            return null;
        }
        List<String> query = null;
        String raw = parsed.getRawQuery();
        if (raw != null) {
            query = new ArrayList<>();
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                query.add(decode(equals < 0 ? pair : pair.substring(0, equals)));
                query.add(equals < 0 ? null : decode(pair.substring(equals + 1)));
            }
        }
        String host = parsed.getHost() != null ? parsed.getHost() : (parsed.getAuthority() != null ? parsed.getAuthority() : "");
        String path = parsed.getPath() != null ? parsed.getPath() : "";
        return new DeepLinkUri(parsed.getScheme(), host, path, query);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
