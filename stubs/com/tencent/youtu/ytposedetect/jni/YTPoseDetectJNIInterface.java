/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): the native pose (action) detector. Its native engine is not here: it records
 * nothing and has no frames or reflection data to give.
 */
package com.tencent.youtu.ytposedetect.jni;

import com.tencent.youtu.ytposedetect.data.YTActRefData;

public final class YTPoseDetectJNIInterface {

    private YTPoseDetectJNIInterface() {
    }

    /** Whether recording of the action's frames is done; nothing is recorded, so it is. */
    public static boolean isRecordingDone() {
        return true;
    }

    /** The recorded frames; null when there are none. */
    public static byte[][] getFrameList() {
        return null;
    }

    /** The best frames and reflection data for param; null when there are none. */
    public static YTActRefData getActionReflectData(Object param) {
        return null;
    }
}
