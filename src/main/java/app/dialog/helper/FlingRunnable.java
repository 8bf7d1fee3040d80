/*
 * Defers a fling so it can be posted: run passes the velocity captured at construction to fling on
 * the stored VCustomScrollView.
 */
package app.dialog.helper;

import com.torviria.widget.dialog.VCustomScrollView;

public final class FlingRunnable implements Runnable {
    public final VCustomScrollView scrollView;
    public final int velocity;

    public FlingRunnable(VCustomScrollView scrollView, int velocity) {
        this.scrollView = scrollView;
        this.velocity = velocity;
    }

    @Override
    public final void run() {
        this.scrollView.fling(this.velocity);
    }
}
