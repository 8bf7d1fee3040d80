package app.media;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;

public final class MimeTypes {
    /**
     * Fallback for extensions the platform map returns nothing for.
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

    /**
     * Strips the fragment ('#'), then the query ('?'), then everything up to the last '/'. The
     * text after the last '.' is the extension. For example, "a/font.woff?v=2#x" gives "woff". A
     * '#' or '?' at index 0 is kept. Lookup is case-sensitive. Returns null when there is no
     * extension.
     */
    public static String getMimeType(String str) {
        String mimeTypeFromExtension = null;
        String str2 = "";
        if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(35);
            if (lastIndexOf > 0) {
                str = str.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = str.lastIndexOf(63);
            if (lastIndexOf2 > 0) {
                str = str.substring(0, lastIndexOf2);
            }
            int lastIndexOf3 = str.lastIndexOf(47);
            if (lastIndexOf3 >= 0) {
                str = str.substring(lastIndexOf3 + 1);
            }
            if (!str.isEmpty()) {
                int lastIndexOf4 = str.lastIndexOf(46);
                if (lastIndexOf4 >= 0) {
                    str2 = str.substring(lastIndexOf4 + 1);
                }
            }
        }
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        if (!TextUtils.isEmpty(str2)) {
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(str2);
        }
        return TextUtils.isEmpty(mimeTypeFromExtension) ? MIME_TYPES.get(str2) : mimeTypeFromExtension;
    }
}
