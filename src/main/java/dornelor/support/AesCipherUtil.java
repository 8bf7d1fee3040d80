/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The bytes of the caller's
 * key string are the key, and one fixed IV string serves both directions, so output from
 * encryptAes only opens in decryptAes with the same key. decryptAes also parses the plaintext as
 * JSON into a LoginResult. encryptAesKey passes a key to CryptoUtil.encryptKey and, on failure,
 * logs and reports an event instead of throwing.
 */
package dornelor.support;

import android.text.TextUtils;
import android.util.Base64;

import androidx.recyclerview.widget.TextBuildersStartListener;

import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.tencent.cloud.huiyansdkface.facelight.net.model.result.LoginResult;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.DebugLog;
import crypto.CryptoUtil;
import json.GsonParser;

public final class AesCipherUtil {
    public static Object decryptAes(String encrypted, String key) throws Exception {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key)) {
            throw new Exception("decry encryString or key is null,please check!");
        }
        GsonParser jsonParser2 = new GsonParser(0);
        byte[] rawData = CryptoUtil.decode(encrypted);
        byte[] keyBytes = key.getBytes();
        // The key string's bytes must be 16, 24 or 32 long, or cipher.init throws; that exception
        // reaches the caller.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKeySpec, new IvParameterSpec("ItdzfwvGcrpuLlwz".getBytes()));
        // A wrong key or corrupted input typically shows up here as a BadPaddingException, which
        // propagates to the caller.
        byte[] decrypted = cipher.doFinal(rawData);
        Object result = jsonParser2.fromJson(new String(decrypted, "utf8"), LoginResult.class);
        // A null parse result becomes an exception, so callers never get null back.
        if (result == null) {
            throw new Exception("decry Result failed!");
        }
        return result;
    }

    public static String encryptAes(String src, String key) throws Exception {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) {
            throw new Exception("base64Encry src or key is null,please check!");
        }
        byte[] bytes = src.getBytes();
        byte[] keyBytes = key.getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec("ItdzfwvGcrpuLlwz".getBytes()));
        // Mode 1 is Cipher.ENCRYPT_MODE; flag 2 is Base64.NO_WRAP, so the output has no line
        // breaks.
        return Base64.encodeToString(cipher.doFinal(bytes), 2);
    }

    public static String encryptAesKey(String aesKey, String errorPrefix) {
        String encryptedKey = null;
        try {
            encryptedKey = CryptoUtil.encryptKey(aesKey.getBytes("utf8"));
            DebugLog.logDebug("DorneLorNetGjSecurityManger", "get enAESKey:" + encryptedKey);
            return encryptedKey;
        } catch (Exception e) {
            // Returns null when encryptKey throws or aesKey is null, because encryptedKey is still
            // unset; the report message is errorPrefix followed by the exception text.
            DebugLog.logWarn("DorneLorNetGjSecurityManger", TextBuildersStartListener.printAndNewBuilder("enAESKey failed:", e).append(e.toString()).toString());
            FaceReportManager.getInstance().reportEvent(null, "faceservice_encry_enkey_fail", PwdInputHelper.builderOf(errorPrefix).append(e.toString()).toString(), null);
            return encryptedKey;
        }
    }
}
