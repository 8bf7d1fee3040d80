/*
 * Stand-in for the YouTu face liveness SDK (com.tencent.youtu, an Android SDK with native code, not
 * served here): one camera frame (pixels, width, height).
 */
package com.tencent.youtu.sdkkitframework.liveness.common;

public class YTImageData {
    public byte[] imgData;
    public int width;
    public int height;
}
