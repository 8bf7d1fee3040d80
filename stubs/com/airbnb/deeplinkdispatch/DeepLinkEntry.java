/*
 * Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, an Android library not served
 * here): one registered link. Its template is scheme://host/path, where a path segment {name}
 * takes any value and hands it on as parameter name.
 */
package com.airbnb.deeplinkdispatch;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLinkEntry {
    private static final Pattern PARAMETER = Pattern.compile("\\{([a-zA-Z0-9_]+)\\}");

    /** Whether the link opens an activity class or calls a static method of it. */
    public final Type type;
    public final Class<?> activityClass;
    /** Name of the static method that a METHOD entry calls; a CLASS entry leaves it null. */
    public String method;
    /** Names of the template's {name} parameters, in template order. */
    public final Set<String> parameters;
    /** Matches scheme://host/path of a link; group i is the i-th parameter. */
    public final Pattern regex;
    public final String uriTemplate;

    public DeepLinkEntry(String uriTemplate, Type type, Class<?> activityClass) {
        this.uriTemplate = uriTemplate;
        this.type = type;
        this.activityClass = activityClass;
        Set<String> names = new LinkedHashSet<>();
        StringBuilder pattern = new StringBuilder();
        Matcher matcher = PARAMETER.matcher(uriTemplate);
        int last = 0;
        while (matcher.find()) {
            pattern.append(Pattern.quote(uriTemplate.substring(last, matcher.start()))).append("([^/]*)");
            names.add(matcher.group(1));
            last = matcher.end();
        }
        pattern.append(Pattern.quote(uriTemplate.substring(last))).append("/?");
        this.parameters = Collections.unmodifiableSet(names);
        this.regex = Pattern.compile(pattern.toString());
    }

    /** Whether the link's scheme, host and path match this entry (the query is not compared). */
    public boolean matches(String uri) {
        DeepLinkUri parsed = DeepLinkUri.parse(uri);
        return parsed != null && regex.matcher(schemeHostAndPath(parsed)).matches();
    }

    /** Returns scheme://host/path of a parsed link, the part an entry's regex matches. */
    public static String schemeHostAndPath(DeepLinkUri uri) {
        return uri.scheme + "://" + uri.host + uri.path;
    }

    /** What a matching link starts. */
    public enum Type {
        CLASS,
        METHOD
    }
}
