/*
 * Stand-in for the face verification SDK's crypto helper (crypto.CryptoUtil, named as its caller
 * names it): Base64 decoding of the service's answers and encryption of the session AES key with
 * the face service's public key. No face verification service is set up, so there is no public
 * key and encrypting the key fails.
 */
package crypto;

import android.util.Base64;

public final class CryptoUtil {

    private CryptoUtil() {
    }

    /** Decodes a Base64 text. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** Encrypts the AES key for the face service: no service key is set up, so it throws. */
    public static String encryptKey(byte[] key) throws Exception {
        throw new Exception("no face service public key set up");
    }
}
