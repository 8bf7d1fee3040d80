/*
 * Gives every hook an empty body, so subclasses override only what they need. onPrepare and
 * onAttach are final, so subclasses cannot react to them; only onBegin, onOpened and onClosed can
 * be overridden.
 */
package camera;

import device.CameraV1Device;
import device.OpenedCamera;
import preview.PreviewParameters;
import surface.CameraSurfaceView;

public abstract class CameraCallbackAdapter implements CameraCallback
{
    @Override
    public void onBegin() {

    }

    @Override
    public final void onPrepare(CameraV1Device camera) {

    }

    @Override
    public void onOpened(CameraV1Device camera, OpenedCamera cameraConfig,
            com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch) {

    }

    @Override
    public void onClosed(CameraV1Device camera) {

    }

    @Override
    public final void onAttach(CameraSurfaceView surfaceView, com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch,
            PreviewParameters detect, OpenedCamera cameraConfig) {

    }
}
