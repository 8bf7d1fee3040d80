/*
 * Lists two HMAC variants, each pairing a crypto algorithm name with a shorter display name.
 */
package com.evmerel.account.base.totp;

public enum HashingAlgorithm {
    SHA256("HmacSHA256", "SHA256"),
    SHA512("HmacSHA512", "SHA512");

    /**
     * Holds names in the form the Java crypto API uses for HMAC algorithms, e.g. "HmacSHA256".
     */
    private final String mHmacAlgorithm;
    private final String mFriendlyName;

    HashingAlgorithm(String hmacAlgorithm, String friendlyName) {
        mHmacAlgorithm = hmacAlgorithm;
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getHmacAlgorithm() {
        return mHmacAlgorithm;
    }
}
