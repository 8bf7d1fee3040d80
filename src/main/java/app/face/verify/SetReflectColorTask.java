package app.face.verify;

/**
 * Applies a reflect color to the fragment's reflect view.
 */
public final class SetReflectColorTask implements Runnable {

    private final ReflectCheckCallback flow;
    private final int color;

    public SetReflectColorTask(ReflectCheckCallback flow, int color) {
        this.flow = flow;
        this.color = color;
    }

    @Override
    public void run() {
        // The fragment is read through the callback when the task runs, so its reflect view must
        // exist by then.
        flow.fragment.reflectView.setReflectColor(color);
    }
}
