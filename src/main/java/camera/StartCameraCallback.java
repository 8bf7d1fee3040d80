package camera;

/**
 * One-shot start trigger: on begin it binds the controller to the session, unregisters itself and
 * queues the open task.
 */
public final class StartCameraCallback extends CameraCallbackAdapter
{
    public final CameraSession session;
    public final CameraController controller;

    public StartCameraCallback(CameraSession session, CameraController controller)
    {
        this.session = session;
        this.controller = controller;
    }

    @Override
    public final void onBegin()
    {
        CameraSession session = this.session;
        CameraController controller = this.controller;
        session.controller = controller;
        controller.removeCallback(this);
        CameraTask task = new CameraTask(0, controller);
        // Opening runs on the shared executor, not on the thread that fired onBegin.
        CameraController.executor.submit(task);
    }
}
