/*
 * Declares the cipher contract as encryption and decryption (AES, RSA), signing and verification,
 * digest handling, and key management (export, per-type key versions, cipher mode, update). The
 * data operations and getSecurityInfo may throw SecurityKeyException, while the id, token, mode
 * and key-version queries, the two key update flags, updateKey and setCipherMode report only
 * through plain return values.
 */
package cipher;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * The soft key cipher's operations: AES and RSA encryption, signing and digests, and the keys
 * behind them.
 */
public interface CipherApi {
    byte[] encryptDigest(byte[] data) throws SecurityKeyException;
    byte[] exportKey(int keyType) throws SecurityKeyException;
    boolean signatureVerify(byte[] data, byte[] signature) throws SecurityKeyException;
    String getUniqueId();
    String getToken();
    byte[] rsaDecrypt(byte[] data) throws SecurityKeyException;
    boolean verifyDigest(byte[] data, byte[] digest) throws SecurityKeyException;
    boolean isKeyUpdateSupported();
    byte[] aesEncryptData(byte[] data) throws SecurityKeyException;
    int getCipherMode();
    boolean updateKey(boolean force);
    boolean isKeyUpdated();
    int getKeyVersion(int keyType);
    boolean setCipherMode(int mode);
    byte[] aesDecrypt(byte[] data) throws SecurityKeyException;
    byte[] signData(byte[] data) throws SecurityKeyException;
    byte[] getCipherHeader(int encryptType) throws SecurityKeyException;
    String getSecurityInfo() throws SecurityKeyException;
    byte[] rsaEncryptData(byte[] data) throws SecurityKeyException;
}
