// Stand-in for the union SDK's signing helper (com.vivo.unionsdk.Wave): signs a string with SHA-256 (hex).
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Wave {

    private Wave() {
    }

    /** Returns the hex SHA-256 digest of the string, or an empty string for null. */
    public static String waveStringNet(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
