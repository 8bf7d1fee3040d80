// Stand-in for the security-key SDK's error (com.vivo.seckeysdk.utils.SecurityKeyException): a message and an
// error code.
package com.vivo.seckeysdk.utils;

public class SecurityKeyException extends Exception {

    /** Code of a key version the other side does not know. */
    public static final int KEY_VERSION_NOT_MATCHED = 155;

    public final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(int errorCode) {
        this("security key error: " + errorCode, errorCode);
    }

    /** Returns the error code. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Tells whether the code says the key version did not match. */
    public static boolean keyVersionNotMatched(int code) {
        return code == KEY_VERSION_NOT_MATCHED;
    }
}
