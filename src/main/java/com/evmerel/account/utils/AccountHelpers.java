/*
 * Turns account text into a storable string and back. Encryption runs AES with the bytes of a
 * fixed seed string as key, hex-encodes the cipher bytes in upper case and Base64-encodes that hex
 * text; decryption undoes the same steps in reverse. Both public methods return an empty string,
 * not null, on empty input or when a handled step fails.
 */
package com.evmerel.account.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AccountHelpers {
    private static final String TAG = "AccountHelpers";
    private static final String SIMPLE_CRYPTO_SEED = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";
    private static final String HEX = "0123456789ABCDEF";

    public static String encryptAccountInfo(String srcStr) {
        String encryptedStr = "";
        if (!TextUtils.isEmpty(srcStr)) {
            String obfusStr = encrypt("YOUR_32_BYTE_AES_KEY_PLACEHOLDER", srcStr);
            if (!TextUtils.isEmpty(obfusStr)) {
                // Base64.DEFAULT ends the output with a line break. For example, 16 cipher bytes
                // become 32 hex characters, which encode to 44 Base64 characters plus a newline.
                encryptedStr = Base64.encodeToString(obfusStr.trim().getBytes(), Base64.DEFAULT);
            }
        }

        return encryptedStr;
    }

    public static String decryptAccountInfo(String destStr) {
        String decryptedStr = "";
        if (TextUtils.isEmpty(destStr)) {
            return decryptedStr;
        } else {
            try {
                // Decoding yields the hex text. A NumberFormatException from bad hex in toByte is
                // also an IllegalArgumentException, so it is caught below.
                String base64DeStr = new String(Base64.decode(destStr, Base64.DEFAULT));
                String result = decrypt("YOUR_32_BYTE_AES_KEY_PLACEHOLDER", base64DeStr);
                return result == null ? decryptedStr : result;
            } catch (IllegalArgumentException e) {
                Log.e("AccountHelpers", "decryptAccountInfo error, srcStr = " + destStr + ", e = " + e);
                return decryptedStr;
            }
        }
    }

    private static byte[] toByte(String hexString) {
        // Each pair of hex digits becomes one byte and an odd trailing digit is dropped; "FF"
        // parses to 255, whose byteValue is -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];

        for(int i = 0; i < len; ++i) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }

    private static String decrypt(String seed, String encrypted) {
        // The key bytes come from the platform default charset. AES accepts only 16, 24 or 32
        // bytes, and any other length fails at init and yields null.
        byte[] rawKey = seed.getBytes();
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return result == null ? null : new String(result);
    }

    private static byte[] decrypt(byte[] raw, byte[] clear) {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        try {
            // Plain "AES" leaves mode and padding to the provider default, so encrypt and decrypt
            // must keep the same transformation string.
            Cipher cipher = Cipher.getInstance("AES");
            // 2 is Cipher.DECRYPT_MODE; the 1 in encrypt is ENCRYPT_MODE.
            cipher.init(2, skeySpec);
            byte[] decrypted = cipher.doFinal(clear);
            return decrypted;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);

            for(int i = 0; i < buf.length; ++i) {
                appendHex(result, buf[i]);
            }

            return result.toString();
        }
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The shift binds before the mask, and the mask removes sign extension: byte -1 gives (-1
        // >> 4) & 15 = 15 for both digits, so "FF".
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    private static String encrypt(String seed, String cleartext) {
        // A null cipher result becomes "" through toHex, which encryptAccountInfo then treats as a
        // failure.
        return toHex(encrypt(seed.getBytes(), cleartext.getBytes()));
    }

    private static byte[] encrypt(byte[] rawKey, byte[] clear) {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(1, skeySpec);
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
