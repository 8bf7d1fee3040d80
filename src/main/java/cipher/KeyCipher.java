/*
 * Declares the key cipher contract: AES and RSA encryption in overloads with and without a keyInfo
 * string, signing with two signature checks, packet header building, key import and export, key
 * versions including soft key versions, cipher mode switching, and key update of all keys, from a
 * business server URL or automatically. Most operations may throw SecurityKeyException, while the
 * id, token, version, mode, update request parameter and auto-update queries and setAutoUpdateKey
 * return plain values instead.
 */
package cipher;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * A key cipher: AES and RSA encryption, signing and its check, and the keys behind them (versions,
 * import, export, update from the key server, cipher mode).
 */
public interface KeyCipher {
    byte[] aesEncrypt(byte[] input) throws SecurityKeyException;
    byte[] aesEncrypt(byte[] input, String keyInfo) throws SecurityKeyException;
    String getUniqueId();
    int getKeyVersion(int keyType);
    String getToken();
    int getSoftKeyVersion(int keyType);
    byte[] buildPacketHeader(int type) throws SecurityKeyException;
    boolean isAutoUpdateKey();
    byte[] rsaEncrypt(byte[] input, String keyInfo) throws SecurityKeyException;
    byte[] rsaEncrypt(byte[] input) throws SecurityKeyException;
    String getUpdateKeyRequestParams();
    byte[] sign(byte[] signed, String keyInfo) throws SecurityKeyException;
    byte[] sign(byte[] signed) throws SecurityKeyException;
    boolean verifySignature(byte[] content, byte[] signature) throws SecurityKeyException;
    boolean importKey(String keyBase64) throws SecurityKeyException;
    byte[] exportKey(int keyType) throws SecurityKeyException;
    boolean updateAllKeys() throws SecurityKeyException;
    boolean setAutoUpdateKey(boolean isAutoUpdate);
    boolean switchCipherMode(int mode) throws SecurityKeyException;
    boolean verifySignFast(byte[] encrypted, byte[] target) throws SecurityKeyException;
    byte[] rsaDecrypt(byte[] encrypted) throws SecurityKeyException;
    byte[] encryptAes(byte[] plainBytes) throws SecurityKeyException;
    int getCipherMode();
    byte[] decryptAes(byte[] encryptedData) throws SecurityKeyException;
    boolean updateKeyFromBusinessServer(String businessUrl) throws SecurityKeyException;
}
