// Stand-in for androidx.recyclerview:recyclerview DefaultItemAnimator (served only as an AAR):
// item changes show at once in this RecyclerView, so removals are done without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }
}
