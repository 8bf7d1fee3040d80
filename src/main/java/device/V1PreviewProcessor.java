package device;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import preview.PreviewParameters;

import java.util.ArrayList;

/**
 * Hands the camera's preview frames to the registered preview callbacks.
 */
public class V1PreviewProcessor {
    public static final Object LOCK = new Object();

    public FrameInfo frameInfo;
    public Camera camera;
    public PreviewParameters previewParameters;
    public Camera.Size previewSize;
    public int previewFormat;
    public ArrayList callbacks;

    /** Makes a buffer large enough for one preview frame of the given size. */
    public byte[] createBuffer(Camera.Size size) {
        int bits = ImageFormat.getBitsPerPixel(previewFormat);
        if (bits <= 0) {
            bits = 12;
        }
        return new byte[size.width * size.height * bits / 8];
    }

    /**
     * One preview frame: its data, size and format.
     */
    public static class FrameInfo {
        public byte[] data;
        public int width;
        public int height;
        public int format;
    }
}
