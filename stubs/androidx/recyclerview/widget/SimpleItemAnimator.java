// Stand-in for androidx.recyclerview:recyclerview SimpleItemAnimator (served only as an AAR).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    boolean supportsChangeAnimations = true;

    /** Sets whether changed items are animated. */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }

    /** Queues the removal of the holder's view; returns whether runPendingAnimations is needed. */
    public abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    /** Runs the queued animations. */
    public abstract void runPendingAnimations();

    /** Told that the removal animation of the holder has ended; this stand-in runs no animations. */
    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
    }
}
