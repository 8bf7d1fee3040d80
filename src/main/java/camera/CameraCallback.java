/*
 * Lifecycle hooks for a camera: starting, preparing a device, being opened with its config, being
 * closed, and having a preview surface attached with its preview parameters.
 */
package camera;

import device.CameraV1Device;
import device.OpenedCamera;
import preview.PreviewParameters;
import surface.CameraSurfaceView;

public interface CameraCallback
{
    void onBegin();

    void onPrepare(CameraV1Device camera);

    void onOpened(CameraV1Device camera, OpenedCamera cameraConfig,
            com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch);

    void onClosed(CameraV1Device camera);

    void onAttach(CameraSurfaceView surfaceView, com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch,
            PreviewParameters detect, OpenedCamera cameraConfig);
}
