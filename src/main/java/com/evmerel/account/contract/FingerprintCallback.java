package com.evmerel.account.contract;

/**
 * What the old fingerprint check dialog hears from its presenter.
 */
public interface FingerprintCallback {

    /** The fingerprint matched. */
    void onFingerprintSuccess();

    /** A finger was read that did not match. */
    void onFingerprintFailed();

    /** The check cannot go on (sensor locked out or error): the user must verify another way. */
    void exitWithCode12();
}
