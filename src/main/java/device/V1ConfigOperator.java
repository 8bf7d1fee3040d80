/*
 * Takes the wished format and size from a CameraConfigProvider, writes what the opened camera
 * supports into its parameters, then reads the parameters back so the result holds what the camera
 * actually accepted. openedCamera must be set before updateConfig is called; device is not read
 * here.
 */
package device;

import android.hardware.Camera;

import config.CameraConfigProvider;

/**
 * Applies the wished settings to the opened camera.
 */
public class V1ConfigOperator {
    public CameraV1Device device;
    public OpenedCamera openedCamera;

    /**
     * Sets the preview format and the supported preview size nearest to the wished one; returns
     * what was set.
     */
    public com.tencent.cloud.huiyansdkface.b.g.a_2 updateConfig(CameraConfigProvider provider) {
        Camera camera = openedCamera.camera;
        Camera.Parameters parameters = camera.getParameters();
        // A null list of supported formats counts as accepting any format.
        if (parameters.getSupportedPreviewFormats() == null
                || parameters.getSupportedPreviewFormats().contains(provider.previewFormat)) {
            parameters.setPreviewFormat(provider.previewFormat);
        }
        Camera.Size best = null;
        if (parameters.getSupportedPreviewSizes() != null) {
            // Sizes are compared by pixel area in long arithmetic: 640x480 wants 307200, and
            // between 1280x720 (921600) and 320x240 (76800), 320x240 wins with a gap of 230400
            // against 614400.
            long wanted = (long) provider.previewWidth * provider.previewHeight;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // The strict less-than keeps the first listed size when two areas are equally
                // close.
                if (best == null || Math.abs((long) size.width * size.height - wanted)
                        < Math.abs((long) best.width * best.height - wanted)) {
                    best = size;
                }
            }
        }
        // With no list of supported sizes, the current preview size stays.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        camera.setParameters(parameters);
        // Reading the parameters back stores the settled values in features, which the returned
        // config copies.
        openedCamera.features = camera.getParameters();
        com.tencent.cloud.huiyansdkface.b.g.a_2 config = new com.tencent.cloud.huiyansdkface.b.g.a_2();
        Camera.Size previewSize = openedCamera.features.getPreviewSize();
        config.previewWidth = previewSize.width;
        config.previewHeight = previewSize.height;
        config.previewFormat = openedCamera.features.getPreviewFormat();
        return config;
    }
}
