// Stand-in for androidx.recyclerview:recyclerview PagerSnapHelper (served only as an AAR): when a
// RecyclerView stops scrolling, brings the item nearest its centre to the centre, one page at a
// time.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper {
    RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snapToTargetExistingView();
            }
        }
    };

    /** Snaps the RecyclerView's items (null detaches). */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /** Returns the item view nearest the centre, or null. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        boolean vertical = layoutManager.canScrollVertically();
        int center = vertical ? layoutManager.getHeight() / 2 : layoutManager.getWidth() / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    void snapToTargetExistingView() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int dx = layoutManager.canScrollHorizontally()
                ? (snapView.getLeft() + snapView.getRight()) / 2 - layoutManager.getWidth() / 2 : 0;
        int dy = layoutManager.canScrollVertically()
                ? (snapView.getTop() + snapView.getBottom()) / 2 - layoutManager.getHeight() / 2 : 0;
        if (dx != 0 || dy != 0) {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }
}
