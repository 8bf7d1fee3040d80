/*
 * Turns a URL or path into a MIME type by cutting off trailing parts, taking the text after the
 * last dot as the extension, and asking the platform MimeTypeMap first. The static table is used
 * only when the platform has no answer.
 */
package app.media;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;

public final class MimeTypes {
    /**
     * Keys are bare lowercase extensions without a dot; lookup is case sensitive.
     */
    public static final HashMap<String, String> MIME_TYPES;

    static {
        HashMap<String, String> hashMap = new HashMap<>();
        MIME_TYPES = hashMap;
        hashMap.put("json", "application/json");
        MIME_TYPES.put("woff", "font/woff");
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("eot", "application/vnd.ms-fontobject");
        MIME_TYPES.put("ttf", "font/ttf");
    }

    public static String getMimeType(String url) {
        String mimeTypeFromExtension = null;
        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            int lastIndexOf = url.lastIndexOf(35);
            // A cut is made only when the index is above 0, so a match at position 0 is left in
            // place.
            if (lastIndexOf > 0) {
                url = url.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = url.lastIndexOf(63);
            if (lastIndexOf2 > 0) {
                url = url.substring(0, lastIndexOf2);
            }
            int lastIndexOf3 = url.lastIndexOf(47);
            if (lastIndexOf3 >= 0) {
                url = url.substring(lastIndexOf3 + 1);
            }
            // A last segment with no dot, or one that ends in a dot, leaves the extension empty,
            // so the method returns null.
            if (!url.isEmpty()) {
                int lastIndexOf4 = url.lastIndexOf(46);
                if (lastIndexOf4 >= 0) {
                    extension = url.substring(lastIndexOf4 + 1);
                }
            }
        }
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        if (!TextUtils.isEmpty(extension)) {
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // When both sources know the extension, the platform answer wins.
        return TextUtils.isEmpty(mimeTypeFromExtension) ? MIME_TYPES.get(extension) : mimeTypeFromExtension;
    }
}
