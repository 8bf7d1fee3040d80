/*
 * Runnable that flings a FastNestedScrollView with the velocity fixed when the task was created,
 * so the fling can be posted to run later.
 */
package app.fastscroll;

public final class FlingTask implements Runnable {
    public final FastNestedScrollView view;
    public final int velocity;

    public FlingTask(FastNestedScrollView view, int velocity) {
        this.view = view;
        this.velocity = velocity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.fling(this.velocity);
    }
}
