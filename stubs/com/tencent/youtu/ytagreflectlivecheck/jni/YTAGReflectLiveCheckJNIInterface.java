/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): the native side of the reflection check, and the listener of its log lines.
 */
package com.tencent.youtu.ytagreflectlivecheck.jni;

public final class YTAGReflectLiveCheckJNIInterface {

    private YTAGReflectLiveCheckJNIInterface() {
    }

    /** Receives the native check's log lines. */
    public interface IYtLoggerListener {

        void log(String tag, String message);
    }
}
