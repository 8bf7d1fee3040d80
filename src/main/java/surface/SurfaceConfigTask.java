package surface;

/**
 * Lays the camera view out again once the preview size is known.
 */
public class SurfaceConfigTask implements Runnable {
    public final CameraSurfaceView view;

    public SurfaceConfigTask(CameraSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
