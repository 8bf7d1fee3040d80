/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): the face tracker of the camera frames. Its native engine is not here, so it finds
 * no faces; its settings are kept.
 */
package com.tencent.youtu.liveness;

public class YTFaceTracker {
    private Param param = new Param();

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /** Tracker settings. */
    public static class Param {
        /** Frames between two face detections; -1 detects none. */
        public int detInterval = 20;
    }

    /** A face found in a frame. */
    public static class TrackedFace {
    }
}
