package com.tencent.cloud.huiyansdkface.b.g;

/**
 * Stand-in for the face verification SDK's applied camera configuration, under the name its
 * callers (camera.CameraTask, device.V1ConfigOperator) use: the preview size and format set on
 * the opened camera.
 */
public class a_2 {
    public int previewWidth;
    public int previewHeight;
    public int previewFormat;
}
