package store;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of the push client's stored subscription lists.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    /** Returns the key or IV bytes to use. The stored bytes as they are. */
    public static byte[] toKey(byte[] bytes) {
        return bytes;
    }

    /** Decrypts data with AES/CBC/PKCS5Padding. */
    public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** Encrypts data with AES/CBC/PKCS5Padding. */
    public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
