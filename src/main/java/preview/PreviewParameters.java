package preview;

import android.hardware.Camera;

/**
 * The preview size and format of the opened camera.
 */
public class PreviewParameters {
    public Camera.Size previewSize;
    public int previewFormat;
}
