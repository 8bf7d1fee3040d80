package device;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.b.g.h.a_2;

/**
 * Picks and opens a camera by facing; keeps what it opened.
 */
public class CameraSelector {
    public Camera camera;
    public Camera.CameraInfo cameraInfo;
    public a_2 facing;
    public int cameraId = -1;

    /**
     * Opens the first camera with the given facing, else the first camera. Returns the camera, or
     * null when the device has none.
     */
    public Camera open(a_2 wanted) {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return null;
        }
        int wantedFacing = wanted.b() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int chosen = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                chosen = i;
                break;
            }
        }
        Camera.getCameraInfo(chosen, info);
        camera = Camera.open(chosen);
        cameraInfo = info;
        cameraId = chosen;
        facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? a_2.FRONT : a_2.BACK;
        return camera;
    }
}
