package progressbar;

import com.torviria.widget.components.progress.VProgressBar;
import d1.c_2;

/**
 * Each run reposts x0 on the next animation frame, so the loop keeps going until s0 becomes true.
 */
public final class ProgressAnimationTask extends c_2 {

    public final VProgressBar progressBar;

    public ProgressAnimationTask(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    // Re-posts the loading animation unless the progress bar has stopped it.
    @Override // d1.c_2
    public final void a() {
        VProgressBar vProgressBar = this.progressBar;
        if (vProgressBar.s0) {
            return;
        }
        if (vProgressBar.s0) {
            vProgressBar.j();
        } else {
            vProgressBar.postOnAnimation(vProgressBar.x0);
        }
    }
}
