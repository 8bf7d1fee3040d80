/*
 * Sets a 5000-second authentication validity with strong biometrics on a key spec builder, through
 * the setUserAuthenticationParameters call added in API 30.
 */
package com.evmerel.account.base.helper.iccid;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * Sets the user authentication parameters available from API 30.
 */
public final class KeyGenSpecHelper {

    public static KeyGenParameterSpec.Builder withUserAuthValidity(
            KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationParameters(5000, KeyProperties.AUTH_BIOMETRIC_STRONG);
    }
}
