// Stand-in for the crash collector SDK's hash helper (com.vivo.ic.crashcollector.upload.urlhttp.HashUtils): MD5 as lowercase hex.
package com.vivo.ic.crashcollector.upload.urlhttp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
