/*
 * Removes characters outside the Basic Multilingual Plane from a string. It encodes the string as
 * UTF-8, skips every four-byte sequence and decodes the remaining bytes again.
 */
package union.web;

import com.vivo.unionsdk.utils.UnionLog;

import java.util.ArrayList;
import java.util.List;

public final class CookieWave {
    // drops four-byte UTF-8 sequences (characters outside the BMP)
    public static String stripSupplementary(String text) {
        try {
            List arrayList = new ArrayList();
            byte[] bytes = text.getBytes("utf-8");
            int length = bytes.length;
            int i = 0;
            while (i < length) {
                byte b = bytes[i];
                // A lead byte of the form 11110xxx starts a four-byte sequence, so it and the next
                // three bytes are skipped. A lead byte with fewer than four bytes left is kept.
                // For example, "a" followed by an emoji is five bytes and comes back as "a".
                if ((b & 248) != 240 || length - i < 4) {
                    arrayList.add(Byte.valueOf(b));
                } else {
                    i += 3;
                }
                i++;
            }
            byte[] result = new byte[arrayList.size()];
            for (int j = 0; j < result.length; j++) {
                result[j] = ((Byte) arrayList.get(j)).byteValue();
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            UnionLog.e("WaveForCookies", e.getMessage(), new Throwable());
            return "";
        }
    }
}
