// Stand-in for the device-link SDK's error codes (com.vivo.health.ixreTroSdk.ErrorCode).
package com.vivo.health.ixreTroSdk;

public enum ErrorCode {
    SUCCESS(0),
    UNKNOWN(-1),
    NO_PERMISSTION(-2),
    REQUEST_TIMEOUT(-3),
    NO_BUSINESS(-4);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Returns the numeric code. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Returns the error of the numeric code, UNKNOWN for a code it does not know. */
    public static ErrorCode getErrorCode(int code) {
        for (ErrorCode value : values()) {
            if (value.errorCode == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
