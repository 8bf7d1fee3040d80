package common;

import java.net.URLEncoder;

/**
 * URL-encoding of cookie values.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Returns value URL-encoded as UTF-8; a value that can't be encoded is returned as given. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
