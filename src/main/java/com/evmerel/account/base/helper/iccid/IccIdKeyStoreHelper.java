/*
 * Creates RSA signing key pairs inside the Android KeyStore and signs data with them.
 * generateAuthKey must have run for an alias before signData can use it, because signData reads
 * both the private key and the certificate's public key back by that alias. For the cases each
 * method catches, failures come back as values rather than exceptions: a status code from
 * generateAuthKey and null from signData.
 */
package com.evmerel.account.base.helper.iccid;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.fragment.app.ResponseParserBase;

import com.vivo.ic.VLog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * Generates RSA signing key pairs in the Android KeyStore and signs data with them.
 */
public final class IccIdKeyStoreHelper extends ResponseParserBase {

    /**
     * 根据指定的key alias生成密钥对
     *
     * @param keyName key alias
     * @return 1为成功 3、4、5、6为出现异常
     */
    public final int generateAuthKey(String keyName) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

            // From API 30 the validity is set through KeyGenSpecHelper, which calls
            // setUserAuthenticationParameters with 5000 seconds and strong biometrics. Older
            // releases get the same 5000-second duration from the older builder call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                // The attestation challenge bytes are written into the key's attestation
                // certificate, which getCertificateChains later exports. The declared SHA-256
                // digest and PSS padding must match what signData asks for.
                keyPairGenerator.initialize(
                        KeyGenSpecHelper.withUserAuthValidity(new KeyGenParameterSpec
                                .Builder(keyName, KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                                .setAttestationChallenge("iccid_login".getBytes())
                                .setUserAuthenticationRequired(false)).build());
            }else {
                keyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(keyName,KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                                .setAttestationChallenge("iccid_login".getBytes())
                                .setUserAuthenticationRequired(false)
                                .setUserAuthenticationValidityDurationSeconds(5000)// 设置鉴权密钥有效期，单位：秒
                                .build());
            }

            // The provider stores the pair under the alias, so the returned KeyPair object is not
            // needed.
            keyPairGenerator.generateKeyPair();
            return 1;
        } catch (NoSuchAlgorithmException e) {
            VLog.e("PINKeyManager", "", e);
            return 3;
        } catch (NoSuchProviderException e) {
            VLog.e("PINKeyManager", "", e);
            return 4;
        } catch (InvalidAlgorithmParameterException e) {
            VLog.e("PINKeyManager", "", e);
            return 5;
        } catch (Throwable e){
            VLog.e("PINKeyManager", "", e);
            return 6;
        }
    }

    /**
     * 用密钥对数据进行签名，并用公钥校验签名
     * @param keyName 密钥alias
     * @param data 原始数据
     */
    public final byte[] signData(String keyName, byte[] data) {
        byte[] signedData = null;

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, with a null parameter, before its entries can be
            // read.
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyName, null);
            PublicKey publicKey = keyStore.getCertificate(keyName).getPublicKey();
            // SHA256withRSA/PSS matches the SHA-256 digest and PSS padding the key was created
            // with. A mismatch makes initSign throw InvalidKeyException, which ends in null.
            Signature signer = Signature.getInstance("SHA256withRSA/PSS");
            signer.initSign(privateKey);
            signer.update(data);
            signedData = signer.sign();

            // The same Signature object is re-initialized for verification over the same bytes, so
            // a signature that does not check against the stored certificate's public key is
            // discarded as null.
            signer.initVerify(publicKey);
            signer.update(data);
            if (!signer.verify(signedData)) {
                return null;
            }
        } catch (SignatureException | NoSuchAlgorithmException
                | CertificateException | KeyStoreException
                | InvalidKeyException | UnrecoverableKeyException
                | IOException e) {
            // Unchecked exceptions, such as the one from a null certificate at getCertificate, are
            // outside this catch and reach the caller.
            VLog.e("PINKeyManager", "", e);
            return null;
        }
        return signedData;
    }
}
