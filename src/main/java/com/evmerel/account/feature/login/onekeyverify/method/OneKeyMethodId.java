package com.evmerel.account.feature.login.onekeyverify.method;

/**
 * Result codes that the one-key methods hand to their callback.
 */
public final class OneKeyMethodId {

    /** The server accepted the verification ("0" once turned into the callback's string code). */
    public static final int RESULT_SUCCESS = 0;

    /**
     * The result query was answered without a login key. A local code like the other negative
     * ones (-10001 to -10009 are taken); result handlers treat it as an unlisted code.
     */
    public static final String ERROR_VERIFY_FAILED = "-10010";

    private OneKeyMethodId() {
    }
}
