/*
 * Keeps a key string fetched from native code when the class loads, and decrypts hex-encoded AES
 * ciphertext under a key the caller supplies. The static block runs once, before the class is
 * first used, and only logs whether both native values came back non-empty. decrypt does not read
 * nativeKey.
 */
package app.crypto;

import app.switchui.CommonUtils;

import android.text.TextUtils;

import com.evmerel.account.ndk.BBKAccountJniUtil;
import com.vivo.ic.VLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AccountHelpers {
    public static String nativeKey = "";

    static {
        // The first native value is used only for the check below and is not kept.
        String accountHex = BBKAccountJniUtil.getAccountHex2();
        nativeKey = BBKAccountJniUtil.getAccountSeed2();
        if (!TextUtils.isEmpty(accountHex) && !TextUtils.isEmpty(nativeKey)) {
            CommonUtils.logByMode("AccountHelpers", "load bbkaccount jni success...");
        } else {
            CommonUtils.logByMode("AccountHelpers", "load bbkaccount jni error !!!");
        }
    }

    /**
     * Reads ivps as pairs of hex digits, so "0aff" becomes bytes 10 and -1. An odd trailing digit
     * is dropped. A non-hex pair throws NumberFormatException to the caller, because parsing runs
     * before the try. The key is sKey's bytes in the platform charset. Mode 2 on the cipher is
     * Cipher.DECRYPT_MODE. Any cipher failure, such as a key length AES refuses, is logged and
     * returns null. Otherwise the plaintext is decoded with the platform charset.
     */
    public static String decrypt(String sKey, String ivps) {
        byte[] raw = sKey.getBytes();
        byte[] encrypted1 = new byte[ivps.length() / 2];
        for (int i = 0; i < encrypted1.length; i++) {
            int start = i * 2;
            encrypted1[i] = Integer.valueOf(ivps.substring(start, start + 2), 16).byteValue();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        byte[] original = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(2, skeySpec);
            original = cipher.doFinal(encrypted1);
        } catch (Exception e) {
            VLog.e("AccountHelpers", "decrypt error, e = ", e);
        }
        if (original == null) {
            return null;
        }
        return new String(original);
    }
}
