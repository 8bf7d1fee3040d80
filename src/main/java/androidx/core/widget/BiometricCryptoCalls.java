package androidx.core.widget;

import android.hardware.biometrics.BiometricPrompt;

import javax.crypto.Cipher;

/**
 * Outlined Android 9 call of the app that sits in this package.
 */
public final class BiometricCryptoCalls {

    private BiometricCryptoCalls() {
    }

    /** Wraps cipher as the crypto object of a biometric prompt. */
    public static BiometricPrompt.CryptoObject newCryptoObject(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }
}
