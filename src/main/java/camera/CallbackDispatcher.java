/*
 * Fans each camera lifecycle event out to every CameraCallback in its public list, so one
 * dispatcher can stand in for many listeners. onBegin and onPrepare walk the list from last to
 * first. onOpened, onClosed and onAttach walk it from first to last, re-reading the size at each
 * step. onClosed alone is not final, so a subclass can add work after forwarding it.
 */
package camera;

import device.CameraV1Device;
import device.OpenedCamera;
import preview.PreviewParameters;
import surface.CameraSurfaceView;

import java.util.ArrayList;

public class CallbackDispatcher implements CameraCallback
{
    public final ArrayList callbacks = new ArrayList();

    @Override
    public final void onBegin()
    {
        ArrayList list = this.callbacks;
        // Walking backwards lets a callback remove its own entry during the call without an
        // unvisited entry shifting into the slot just handled.
        for (int index = list.size() - 1; index >= 0; --index)
        {
            ((CameraCallback) list.get(index)).onBegin();
        }
    }

    @Override
    public final void onPrepare(CameraV1Device camera)
    {
        ArrayList list = this.callbacks;
        for (int index = list.size() - 1; index >= 0; --index)
        {
            ((CameraCallback) list.get(index)).onPrepare(camera);
        }
    }

    @Override
    public final void onOpened(CameraV1Device camera, OpenedCamera cameraConfig,
            com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch)
    {
        for (int index = 0; index < this.callbacks.size(); ++index)
        {
            ((CameraCallback) this.callbacks.get(index)).onOpened(camera, cameraConfig, cameraSwitch);
        }
    }

    @Override
    public void onClosed(CameraV1Device camera)
    {
        for (int index = 0; index < this.callbacks.size(); ++index)
        {
            ((CameraCallback) this.callbacks.get(index)).onClosed(camera);
        }
    }

    @Override
    public final void onAttach(CameraSurfaceView surfaceView, com.tencent.cloud.huiyansdkface.b.g.a_2 cameraSwitch,
            PreviewParameters detect, OpenedCamera cameraConfig)
    {
        for (int index = 0; index < this.callbacks.size(); ++index)
        {
            ((CameraCallback) this.callbacks.get(index)).onAttach(surfaceView, cameraSwitch, detect, cameraConfig);
        }
    }
}
