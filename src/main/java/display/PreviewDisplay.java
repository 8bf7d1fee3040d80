package display;

import android.view.SurfaceHolder;

/**
 * The surface the camera preview is shown on.
 */
public class PreviewDisplay {
    public final SurfaceHolder holder;

    public PreviewDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }
}
