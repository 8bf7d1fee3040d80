/*
 * Manages an RSA signing key in the Android Keystore under a caller-chosen alias: generateKeyPair
 * creates it, hasKey and getCertificates look it up, and signAndVerify signs with it. Each method
 * opens and loads its own AndroidKeyStore instance, so no state is held between calls. Failures
 * are logged and turned into return values rather than thrown: null for the chain and the
 * signature, false for hasKey, negative codes for generation.
 */
package app.security.pin;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.fragment.app.ResponseParserBase;

import com.evmerel.account.base.helper.iccid.KeyGenSpecHelper;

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
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public final class KeystorePinManager extends ResponseParserBase {
    private static final String TAG = "PINManagerV1";

    public final Certificate[] getCertificates(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A KeyStore must be loaded before any lookup or the lookup throws KeyStoreException;
            // AndroidKeyStore takes no stream, hence null.
            keyStore.load(null);
            Certificate[] certificateChain = keyStore.getCertificateChain(alias);
            // A missing alias and an empty chain are both reported as null, so callers need only
            // one check.
            if (certificateChain != null && certificateChain.length != 0) {
                return certificateChain;
            }
            Log.e(TAG, "Certificates is null");
            return null;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (CertificateException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (KeyStoreException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Creates an RSA pair restricted to signing under the alias; returns 0 on success, -21 if RSA
     * is unavailable, -22 if the AndroidKeyStore provider is missing, -23 if the spec is rejected.
     */
    public final int generateKeyPair(String alias) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // Both branches build the same spec: SHA-256 or SHA-512 digests, PSS padding, an
            // attestation challenge and required user authentication; from R on the validity is
            // set through KeyGenSpecHelper, below R the key stays usable for 5000 seconds after
            // the user authenticates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                keyPairGenerator.initialize(KeyGenSpecHelper.withUserAuthValidity(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).setDigests(KeyProperties.DIGEST_SHA256, "SHA-512").setSignaturePaddings("PSS").setAttestationChallenge("lockscreen_verify".getBytes()).setUserAuthenticationRequired(true)).build());
            } else {
                keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).setDigests(KeyProperties.DIGEST_SHA256, "SHA-512").setSignaturePaddings("PSS").setAttestationChallenge("lockscreen_verify".getBytes()).setUserAuthenticationRequired(true).setUserAuthenticationValidityDurationSeconds(5000).build());
            }
            keyPairGenerator.generateKeyPair();
            return 0;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
            return -21;
        } catch (NoSuchProviderException e) {
            Log.e(TAG, e.toString());
            return -22;
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, e.toString());
            return -23;
        }
    }

    /**
     * True only when both the private key and its certificate exist; any keystore error also
     * yields false, so false does not tell a missing key from a failed lookup.
     */
    public final boolean hasKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            Certificate certificate = keyStore.getCertificate(alias);
            if (privateKey != null) {
                if (certificate != null) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        } catch (CertificateException e) {
            Log.e(TAG, e.toString());
            return false;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
            return false;
        } catch (UnrecoverableKeyException e) {
            Log.e(TAG, e.toString());
            return false;
        } catch (KeyStoreException e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    // Signs the data and returns the signature only if it verifies with the certificate's public key
    public final byte[] signAndVerify(String alias, byte[] data) {
        byte[] signed;
        boolean verified;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            Certificate certificate = keyStore.getCertificate(alias);
            // The certificate is checked before signing because its public key is needed for the
            // verification step; without it nothing is signed.
            if (certificate == null) {
                Log.e(TAG, "Certificate is null");
                return null;
            }
            PublicKey publicKey = certificate.getPublicKey();
            // The algorithm must match what the key allows (SHA-256 digest with PSS padding); a
            // mismatch makes initSign throw and the method return null.
            Signature signature = Signature.getInstance("SHA256withRSA/PSS");
            // Since the key requires user authentication, initSign can throw InvalidKeyException
            // when the user has not authenticated recently; that case also ends in null.
            signature.initSign(privateKey);
            signature.update(data);
            signed = signature.sign();
            // initVerify resets this Signature object, so the same data has to be fed again before
            // verify.
            signature.initVerify(publicKey);
            signature.update(data);
            verified = signature.verify(signed);
        } catch (SignatureException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (CertificateException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (KeyStoreException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (InvalidKeyException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (UnrecoverableKeyException e) {
            Log.e(TAG, e.toString());
            return null;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
        if (!verified) {
            return null;
        }
        return signed;
    }
}
