package device;

import android.hardware.Camera;

/**
 * A camera that has been opened: the camera, its sensor orientation, facing, id and parameters.
 */
public class OpenedCamera {
    public Camera camera;
    public int orientation;
    public com.tencent.cloud.huiyansdkface.b.g.h.a_2 facing;
    public int cameraId;
    public Camera.Parameters features;
}
