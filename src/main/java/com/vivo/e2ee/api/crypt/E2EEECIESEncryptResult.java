/*
 * Holds one encryption outcome: an error code and, on success, the ciphertext plus the ephemeral
 * public key sent alongside it.
 */
package com.vivo.e2ee.api.crypt;

public class E2EEECIESEncryptResult {
    public final int errorCode;
    // 密文
    public final byte[] ciphertext;
    // 密钥协商使用的临时公钥
    public final byte[] pk;

    public E2EEECIESEncryptResult(int errorCode) {
        this(errorCode, null, null);
    }

    public E2EEECIESEncryptResult(int errorCode, byte[] ciphertext, byte[] pk) {
        this.errorCode = errorCode;
        this.ciphertext = ciphertext;
        this.pk = pk;
    }
}
