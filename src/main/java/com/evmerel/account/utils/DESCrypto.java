/*
 * Encrypts and decrypts UTF-8 strings with a DES key that createSecretKey derives anew on every
 * call. It does this by Diffie-Hellman agreement between a Base64 X.509 public key and a Base64
 * PKCS#8 private key. encrypt returns the ciphertext as Base64 text, and decrypt expects that same
 * format. The two sides must use key pairs that agree on the same shared secret, that is, one
 * side's private key with the other side's public key.
 */
package com.evmerel.account.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class DESCrypto {

    private static final String ALGORITHM_SWITCH = "DH";
    private static final String ALGORITHM_SECRET = "DES";

    public static String encrypt(String data, String keyPublic, String keyPrivate) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = createSecretKey(keyPublic, keyPrivate);
        // The transformation is taken from the key's algorithm name, "DES", with no mode or
        // padding given, so the provider's defaults apply.
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // Base64.DEFAULT inserts line breaks into long output, and Base64.decode in decrypt
        // accepts them.
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }

    public static String decrypt(String data, String keyPublic, String keyPrivate) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = createSecretKey(keyPublic, keyPrivate);
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }

    // Derives a DES key via Diffie-Hellman agreement from the given public and private keys
    private static SecretKey createSecretKey(String keyPublic, String keyPrivate) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicKeyBytes = Base64.decode(keyPublic, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_SWITCH);
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        byte[] privateKeyBytes = Base64.decode(keyPrivate, Base64.DEFAULT);
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        // The agreement uses the factory's algorithm, DH, so both keys must be DH keys with
        // matching parameters, or init or doPhase throws.
        KeyAgreement keyAgreement = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        keyAgreement.init(privateKey);
        keyAgreement.doPhase(publicKey, true);
        // generateSecret with "DES" turns the agreed shared secret into a DES SecretKey.
        SecretKey secretKey = keyAgreement.generateSecret(ALGORITHM_SECRET);
        return secretKey;
    }
}
