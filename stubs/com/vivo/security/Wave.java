// Stand-in for the security SDK's request signer (com.vivo.security.Wave): signs the parameters of a request
// with SHA-256 over the sorted values.
package com.vivo.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Wave {

    private Wave() {
    }

    /** Returns the signature of the cookie values. */
    public static String getValueForCookies(Context context, Map<String, String> cookies) {
        return sign(context, "", cookies);
    }

    /** Returns the signature of a POST request's url and parameters. */
    public static String getValueForPostRequest(Context context, String url, Map<String, String> params) {
        return sign(context, url == null ? "" : url, params);
    }

    private static String sign(Context context, String prefix, Map<String, String> params) {
        List<String> values = new ArrayList<>();
        if (params != null) {
            for (String value : params.values()) {
                values.add(value == null ? "" : value);
            }
        }
        Collections.sort(values);
        StringBuilder sb = new StringBuilder(context == null ? "" : context.getPackageName()).append('|').append(prefix);
        for (String value : values) {
            sb.append(':').append(value);
        }
        return sha256(sb.toString());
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
