/*
 * Counts down the controller's open latch when the camera reports it has opened, releasing any
 * thread waiting on that latch; the other events are ignored.
 */
package camera;

import device.CameraV1Device;
import device.OpenedCamera;

public final class CountDownCallback extends CameraCallbackAdapter
{
    public final CameraController controller;

    public CountDownCallback(CameraController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onOpened(CameraV1Device camera, OpenedCamera cameraConfig,
            com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch)
    {
        this.controller.openLatch.countDown();
    }
}
