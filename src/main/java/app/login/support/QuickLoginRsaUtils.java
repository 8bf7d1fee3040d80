/*
 * Holds two helpers with no shared state. One decrypts Base64 RSA ciphertext with a private key
 * kept in the Android keystore, swallowing every failure and returning an empty string. The other
 * rebuilds a StackTraceElement array from a JSON-like text form and throws on malformed elements.
 */
package app.login.support;

import android.util.Base64;

import com.vivo.ic.VLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * @Desc QuickLogin的Rsa算法工具类
 **/
public final class QuickLoginRsaUtils {

    public static String decrypt2(String pwd) {
        // Stays empty unless every step succeeds; a missing keystore entry, bad padding or bad
        // Base64 all end in the catch block.
        String key = "";
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            final KeyStore.PrivateKeyEntry privateKeyEntry =
                    (KeyStore.PrivateKeyEntry) keyStore.getEntry("com.evmerel.account_oauth_login", null);
            final PrivateKey privateKey = privateKeyEntry.getPrivateKey();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] encryptedData = Base64.decode(pwd, Base64.NO_WRAP);

            int inputLen = encryptedData.length;
            // Block size is the key modulus in bytes. A 2048-bit key gives 256, so a 512-byte
            // input is decrypted in two doFinal calls at offsets 0 and 256, and the plaintexts are
            // concatenated.
            int maxDecryptBlock = ((RSAKey) privateKey).getModulus().bitLength() / 8;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 按密钥长度分段解密
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > maxDecryptBlock) {
                    // doFinal leaves the cipher initialized with the same key, so the loop can
                    // reuse it for the next block.
                    cache = cipher.doFinal(encryptedData, offSet, maxDecryptBlock);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * maxDecryptBlock;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            key = new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            VLog.e("QuickLoginRSAUtils", "decrypt()", e);
        }
        return key;
    }

    /**
     * Expects a bracketed list of brace-delimited objects with fileName, lineNumber, className and
     * methodName keys. For example,
     * [{"className":"a.B","methodName":"run","fileName":"B.java","lineNumber":12}] becomes one
     * element a.B.run(B.java:12).
     */
    public static StackTraceElement[] parseStackTrace(String stackTraceString) {
        List<StackTraceElement> elements = new ArrayList<>();

        // Trim and strip the surrounding brackets
        stackTraceString = stackTraceString.trim();
        // The first and last characters are dropped without checking, so the trimmed input must
        // start and end with brackets; "[]" yields an empty array.
        String arrayContent = stackTraceString.substring(1, stackTraceString.length() - 1);

        // Use a StringBuilder to reconstruct full elements
        StringBuilder sb = new StringBuilder();
        int bracketCount = 0;

        for (char c : arrayContent.toCharArray()) {
            // The opening brace is counted before the append test, so it is kept, while the
            // closing brace drops the count to zero first and is left out; text between objects is
            // skipped.
            if (c == '{') bracketCount++;
            if (c == '}') bracketCount--;

            // Append characters while we're inside a stack trace element
            if (bracketCount > 0 || c == '{') {
                sb.append(c);
            }

            // When we find a closing bracket and the count returns to zero, we have a complete element
            if (bracketCount == 0 && c == '}') {
                String element = sb.toString().replaceAll("[{}]", "");
                // Splitting on commas and then on the first colon requires that no value contain a
                // comma; a lineNumber that is not an integer throws NumberFormatException.
                String[] parts = element.split(",");

                String fileName = null;
                int lineNumber = -1;
                String className = null;
                String methodName = null;

                for (String part : parts) {
                    String[] kv = part.split(":", 2);
                    String key = kv[0].trim().replaceAll("\"", "");
                    String value = kv[1].trim();

                    switch (key) {
                        case "fileName":
                            // A literal null fileName becomes a real null; quotes are stripped
                            // from every string value.
                            fileName = "null".equals(value) ? null : value.replaceAll("\"", "");
                            break;
                        case "lineNumber":
                            lineNumber = Integer.parseInt(value);
                            break;
                        case "className":
                            className = value.replaceAll("\"", "");
                            break;
                        case "methodName":
                            methodName = value.replaceAll("\"", "");
                            break;
                    }
                }

                // className and methodName are required; a missing one aborts the whole parse
                // rather than skipping the element.
                if (className != null && methodName != null) {
                    elements.add(new StackTraceElement(className, methodName, fileName, lineNumber));
                } else {
                    throw new IllegalArgumentException("Invalid stack trace element format");
                }

                // Reset the StringBuilder for the next element
                sb.setLength(0);
            }
        }

        return elements.toArray(new StackTraceElement[0]);
    }
}
