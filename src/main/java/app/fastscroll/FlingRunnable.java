/*
 * Captures a VFastScrollView and a velocity so a fling can be deferred; each run calls fling with
 * the stored velocity.
 */
package app.fastscroll;

import com.torviria.widget.scrollbar.VFastScrollView;

public final class FlingRunnable implements Runnable {
    public final VFastScrollView scrollView;
    public final int velocity;

    public FlingRunnable(VFastScrollView scrollView, int velocity) {
        this.scrollView = scrollView;
        this.velocity = velocity;
    }

    @Override
    public final void run() {
        scrollView.fling(velocity);
    }
}
