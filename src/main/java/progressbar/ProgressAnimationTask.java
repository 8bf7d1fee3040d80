/*
 * Frame task for a VProgressBar: each run stops when the bar's s0 flag is set, and otherwise posts
 * the bar's x0 runnable to the next animation frame.
 */
package progressbar;

import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressAnimationTask implements Runnable {

    public final VProgressBar progressBar;

    public ProgressAnimationTask(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    // Re-posts the loading animation unless the progress bar has stopped it.
    @Override
    public final void run() {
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
