/*
 * On close, forwards the event to its own callbacks, unregisters itself from the controller, and
 * posts the stored action to the session's handler so the action runs on that handler's thread.
 */
package camera;

import device.CameraV1Device;

public final class StopCallbackDispatcher extends CallbackDispatcher
{
    public final CameraSession session;
    public final CameraController controller;
    public final CameraSession.Action callback;

    public StopCallbackDispatcher(CameraSession session, CameraController controller, CameraSession.Action callback)
    {
        this.session = session;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onClosed(CameraV1Device camera)
    {
        super.onClosed(camera);
        this.controller.removeCallback(this);
        this.session.handler.post(new CallbackRunnable(this));
    }
}
