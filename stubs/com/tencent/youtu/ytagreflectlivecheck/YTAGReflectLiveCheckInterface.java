/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): the light-reflection liveness check and the listeners of its outcome.
 */
package com.tencent.youtu.ytagreflectlivecheck;

public final class YTAGReflectLiveCheckInterface {

    private YTAGReflectLiveCheckInterface() {
    }

    /** Listener of a passed reflection check. */
    public interface a_2 {
    }

    /** Listener of a failed reflection check: result code, message and tips. */
    public interface b_2 {

        void a(int result, String message, String tips);
    }
}
