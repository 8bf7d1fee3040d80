// Stand-in for the signing library (com.vivo.md5.Wave): signs a list of values or a string with SHA-256.
package com.vivo.md5;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class Wave {

    /** Whether signing is available. */
    public static boolean a = true;

    private Wave() {
    }

    /** Returns the signature of the values, in their order. */
    public static String a(Context context, List<String> values) {
        return sign(context, "a", values);
    }

    /** Returns the signature of the string. */
    public static String b(Context context, String value) {
        return sha256(packageOf(context) + "|b|" + (value == null ? "" : value));
    }

    /** Returns the app signing key of the values (the calling package and the account name). */
    public static String c(Context context, List<String> values) {
        return sign(context, "c", values);
    }

    private static String sign(Context context, String kind, List<String> values) {
        StringBuilder sb = new StringBuilder(packageOf(context)).append('|').append(kind);
        if (values != null) {
            for (String value : values) {
                sb.append(':').append(value == null ? "" : value);
            }
        }
        return sha256(sb.toString());
    }

    private static String packageOf(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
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
