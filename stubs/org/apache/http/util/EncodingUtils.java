/*
 * Stand-in for org.apache.http.util.EncodingUtils of Android's legacy Apache HTTP library, which
 * the framework jar used for compiling doesn't carry: text from bytes in a named charset.
 */
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {

    private EncodingUtils() {
    }

    /** Decodes data in charset, or in the platform default when the charset is unknown. */
    public static String getString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
