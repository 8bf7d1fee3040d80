// Stand-in for the security-key SDK's cipher (com.vivo.seckeysdk.SecurityKeyCipher): encrypts request parameters
// and decrypts answers with AES-GCM (javax.crypto) under a key derived from the caller's token.
package com.vivo.seckeysdk;

import android.content.Context;
import android.util.Base64;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityKeyCipher {

    /** Name of the parameter that carries the encrypted request. */
    public static final String PARAM_DATA = "jvq_param";
    /** Name of the parameter that carries the encryption type. */
    public static final String PARAM_TYPE = "jvq_type";

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final Map<String, SecurityKeyCipher> INSTANCES = new HashMap<>();

    private final SecretKeySpec key;

    private SecurityKeyCipher(Context context, String token) throws SecurityKeyException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("seckey:" + token).getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException(e.getMessage(), -1);
        }
    }

    /** Returns the cipher of the given token. */
    public static synchronized SecurityKeyCipher getInstance(Context context, String token) throws SecurityKeyException {
        String name = token == null ? "" : token;
        SecurityKeyCipher cipher = INSTANCES.get(name);
        if (cipher == null) {
            cipher = new SecurityKeyCipher(context, name);
            INSTANCES.put(name, cipher);
        }
        return cipher;
    }

    /** Returns the readable name of a cipher mode. */
    public static String modeToString(int mode) {
        switch (mode) {
            case 1:
                return "AES";
            case 2:
                return "RSA";
            case 3:
                return "SIGN";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }

    /** Encrypts the parameters into the map sent in their place. */
    public Map<String, String> toSecurityMap(Map<String, String> params, int type) throws SecurityKeyException {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new SecurityKeyException(e.getMessage(), -1);
        }
        Map<String, String> result = new HashMap<>();
        result.put(PARAM_DATA, encryptString(form.toString()));
        result.put(PARAM_TYPE, String.valueOf(type));
        return result;
    }

    /** Encrypts the text; the result is Base64 of the IV followed by the cipher text. */
    private String encryptString(String text) throws SecurityKeyException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException(e.getMessage(), 151);
        }
    }

    /** Decrypts an answer made by encryptString. */
    public String decryptResponse(String response) throws SecurityKeyException {
        try {
            byte[] data = Base64.decode(response.trim(), Base64.DEFAULT);
            if (data.length <= IV_LENGTH) {
                throw new SecurityKeyException("response too short", 152);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SecurityKeyException(e.getMessage(), 153);
        }
    }
}
