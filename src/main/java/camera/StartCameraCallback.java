/*
 * Acts once, on onBegin. It binds the controller to the session, unregisters itself and submits a
 * kind-0 CameraTask to the shared executor, then tells the optional listener. The listener fires
 * right after submission, before the camera has actually opened.
 */
package camera;

public final class StartCameraCallback extends CameraCallbackAdapter
{
    public final CameraSession session;
    public final CameraController controller;
    /** Told once the switched camera has been asked to open (may be null). */
    public final CameraController.OnSwitchListener listener;

    public StartCameraCallback(CameraSession session, CameraController controller)
    {
        this(session, controller, null);
    }

    public StartCameraCallback(CameraSession session, CameraController controller,
            CameraController.OnSwitchListener listener)
    {
        this.session = session;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onBegin()
    {
        CameraSession session = this.session;
        CameraController controller = this.controller;
        session.controller = controller;
        // Removing itself before submitting keeps a later onBegin from queuing a second start
        // task.
        controller.removeCallback(this);
        CameraTask task = new CameraTask(0, controller);
        CameraController.executor.submit(task);
        if (listener != null) {
            listener.onSwitched();
        }
    }
}
