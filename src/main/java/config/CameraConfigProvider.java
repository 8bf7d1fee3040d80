package config;

import android.graphics.ImageFormat;

/**
 * The camera settings the face verification asks for: the preview format and the wished preview
 * size (the camera's nearest supported size is taken).
 */
public class CameraConfigProvider {
    public int previewFormat = ImageFormat.NV21;
    public int previewWidth = 640;
    public int previewHeight = 480;
}
