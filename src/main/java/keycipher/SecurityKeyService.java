/*
 * Extends KeyCipher with key lookup by type, key status, a support check and key verification.
 */
package keycipher;

import cipher.KeyCipher;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public interface SecurityKeyService extends KeyCipher {
    int getKeyByType(int i);
    int getKeyStatus(int i);
    boolean isSupported();
    boolean verifyKey(String str) throws SecurityKeyException;
}
