// Stand-in for the data-card SDK's gzip helper (com.vivo.vcard.net.GzipUtils).
package com.vivo.vcard.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {

    private GzipUtils() {
    }

    /** Reads the whole answer as UTF-8 text, unpacking it first when it is gzip data. */
    public static String getJsonStringFromGZIPInputStream(InputStream in) throws IOException {
        BufferedInputStream buffered = new BufferedInputStream(in);
        buffered.mark(2);
        int b1 = buffered.read();
        int b2 = buffered.read();
        buffered.reset();
        InputStream source = (b1 == 0x1f && b2 == 0x8b) ? new GZIPInputStream(buffered) : buffered;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = source.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        source.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
