/*
 * Produces Diffie-Hellman key pairs for a key exchange and returns each pair as Base64 text in a
 * map under the PUBLIC_KEY and PRIVATE_KEY entries. One side calls createPairKey, which makes
 * fresh parameters. The other side passes that public key text to createPairKeyByPublicKey, which
 * reuses the parameters inside it so both pairs belong to the same group. Both paths encode their
 * keys through the same two private helpers, so the strings share one Base64 form.
 */
package com.evmerel.account.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.interfaces.DHPublicKey;

public class KeySwitchAlgorithm {
    /**
     * Prime size in bits for fresh DH parameters; only createPairKey uses it, since the other path
     * takes its size from the peer's key.
     */
    private final static int KEYSIZE = 2048;
    public static final String PUBLIC_KEY = "PUBLIC_KEY";
    public static final String PRIVATE_KEY = "PRIVATE_KEY";

    /**
     * Standard JCA name for Diffie-Hellman, used for the generator and the key factory alike.
     */
    private static final String ALGORITHM_SWITCH = "DH";

    /**
     * Starts an exchange with new 2048-bit DH parameters. The encoded public key carries those
     * parameters, so the other side can build a matching pair from it.
     */
    public static Map<String, String> createPairKey() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM_SWITCH);
        kpg.initialize(KEYSIZE);
        KeyPair keyPair = kpg.generateKeyPair();
        PublicKey publicKey = keyPair.getPublic();
        PrivateKey privateKey = keyPair.getPrivate();
        // The public key is encoded in X.509 form, which is the form createPairKeyByPublicKey
        // decodes.
        String publicKeyBlock = getPublicKey(publicKey);
        String privateKeyBlock = getPrivateKey(privateKey);
        Map<String, String> keysMap = new HashMap<String, String>();
        keysMap.put(PUBLIC_KEY, publicKeyBlock);
        keysMap.put(PRIVATE_KEY, privateKeyBlock);
        return keysMap;
    }

    /**
     * The input must be Base64 of an X.509-encoded DH public key, as returned by createPairKey;
     * bad Base64 makes Base64.decode throw IllegalArgumentException, and bytes that are not such a
     * key make generatePublic throw InvalidKeySpecException.
     */
    public static Map<String, String> createPairKeyByPublicKey(String publicKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory;
        PublicKey pubKey;
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        keyFactory = KeyFactory.getInstance(ALGORITHM_SWITCH);
        pubKey = keyFactory.generatePublic(keySpec);
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(keyFactory
                .getAlgorithm());
        // The cast holds because a DH key factory yields DH public keys; reusing their prime and
        // generator makes this pair compatible, so each side's private key with the other's public
        // key gives the same shared secret.
        kpg.initialize(((DHPublicKey) pubKey).getParams());
        KeyPair keyPair = kpg.generateKeyPair();
        String publicKeyBlock = getPublicKey(keyPair.getPublic());
        String privateKeyBlock = getPrivateKey(keyPair.getPrivate());
        Map<String, String> keysMap = new HashMap<String, String>();
        keysMap.put(PUBLIC_KEY, publicKeyBlock);
        keysMap.put(PRIVATE_KEY, privateKeyBlock);
        return keysMap;
    }

    /**
     * 取得公钥
     *
     * @throws UnsupportedEncodingException
     */
    private static String getPublicKey(PublicKey publicKey) throws UnsupportedEncodingException {
        byte[] keyBytes;
        keyBytes = publicKey.getEncoded();
        // Base64.DEFAULT wraps lines and ends with a newline, so the returned string holds line
        // breaks; Base64.decode with DEFAULT reads them back.
        byte[] keyBlockBytes = Base64.encode(keyBytes, Base64.DEFAULT);
        String keyBlock = new String(keyBlockBytes, "UTF-8");
        return keyBlock;
    }

    /**
     * 取得私钥
     *
     * @throws UnsupportedEncodingException
     */
    private static String getPrivateKey(PrivateKey privateKey) throws UnsupportedEncodingException {
        // For standard providers getEncoded gives the PKCS#8 form of the private key.
        byte[] keyBytes = privateKey.getEncoded();
        byte[] keyBlockBytes = Base64.encode(keyBytes, Base64.DEFAULT);
        String keyBlock = new String(keyBlockBytes, "UTF-8");
        return keyBlock;
    }

}
