package errors;

import datamatrix.VerifyHelper;

/**
 * Hands camera errors to the face verification screen's handler.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Reports the camera error to VerifyHelper.handleFaceException. */
    public static void report(com.tencent.cloud.huiyansdkface.b.h.c_2 error) {
        VerifyHelper.handleFaceException(error);
    }
}
