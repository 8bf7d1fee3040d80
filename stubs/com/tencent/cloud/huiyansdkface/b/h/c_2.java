package com.tencent.cloud.huiyansdkface.b.h;

/**
 * Stand-in for the face verification SDK's camera error, under the name its callers (camera.CameraTask,
 * datamatrix.VerifyHelper) use: an exception with a numeric code and a message.
 */
public class c_2 extends Exception {
    private final int code;

    public c_2(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** Makes the error for the code, message and cause. */
    public static c_2 b(int code, String message, Throwable cause) {
        return new c_2(code, message, cause);
    }

    /** Returns the error code. */
    public int a() {
        return code;
    }

    /** Returns the message. */
    public String c() {
        return getMessage();
    }
}
