package com.evmerel.cloud.coresdk.util;

/**
 * Argument checks of the cloud core SDK.
 */
public final class ChecksUtil {

    private ChecksUtil() {
    }

    /** Throws a NullPointerException with the message when the object is null. */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
