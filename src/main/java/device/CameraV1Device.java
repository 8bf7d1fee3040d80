package device;

import android.hardware.Camera;

import preview.PreviewParameters;

/**
 * The face verification camera on the android.hardware.Camera API.
 */
public class CameraV1Device {
    public final CameraSelector selector = new CameraSelector();
    public OpenedCamera openedCamera;
    public int displayOrientation;

    /** Reads the opened camera's parameters. */
    public Camera.Parameters readFeatures() {
        return openedCamera.camera.getParameters();
    }

    /** Returns the preview size and format the opened camera uses now. */
    public PreviewParameters getPreviewParameters() {
        Camera.Parameters parameters = openedCamera.camera.getParameters();
        PreviewParameters result = new PreviewParameters();
        result.previewSize = parameters.getPreviewSize();
        result.previewFormat = parameters.getPreviewFormat();
        return result;
    }
}
