// Stand-in for the security SDK's cipher (com.vivo.security.SecurityCipher): decrypts answers that were encrypted
// with AES-GCM under the app's key (Base64 of the IV followed by the cipher text).
package com.vivo.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCipher {

    private static final int IV_LENGTH = 12;

    private final SecretKeySpec key;

    public SecurityCipher(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("security:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts the answer and returns its text. */
    public String decryptResponse(String response) throws GeneralSecurityException {
        byte[] data = Base64.decode(response.trim(), Base64.DEFAULT);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("response too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /** Decrypts a stored string made by aesEncryptString and returns its text. */
    public String aesDecryptString(String value) throws GeneralSecurityException {
        return decryptResponse(value);
    }

    /** Encrypts text for storage: Base64 of a random IV followed by the AES-GCM cipher text. */
    public String aesEncryptString(String value) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new java.security.SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] data = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, data, IV_LENGTH, body.length);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decrypts bytes made of a 12-byte IV followed by the AES-GCM cipher text. */
    public byte[] aesDecryptBinary(byte[] data) throws GeneralSecurityException {
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("data too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /** Encrypts each request parameter value with aesEncryptString; the names stay as they are. */
    public java.util.HashMap<String, String> toSecurityMap(java.util.Map<String, String> params, int type)
            throws GeneralSecurityException {
        java.util.HashMap<String, String> result = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? null : aesEncryptString(entry.getValue()));
        }
        return result;
    }

    /** Encrypts each query parameter value of the URL as toSecurityMap does; a URL without query is returned as is. */
    public String toSecurityUrl(String url, int type) throws GeneralSecurityException {
        android.net.Uri uri = android.net.Uri.parse(url);
        if (uri.getQuery() == null) {
            return url;
        }
        android.net.Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            builder.appendQueryParameter(name, value == null ? null : aesEncryptString(value));
        }
        return builder.build().toString();
    }
}
