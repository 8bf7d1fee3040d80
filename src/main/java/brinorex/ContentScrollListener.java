/*
 * Stores the latest scroll delta of a RecyclerView in the owning NestedScrollLayout for later use,
 * then logs both stored deltas.
 */
package brinorex;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import sybenix.SybeNixLog;

public final class ContentScrollListener extends RecyclerView.OnScrollListener {
    public final NestedScrollLayout mLayout;

    public ContentScrollListener(NestedScrollLayout nestedScrollLayout) {
        this.mLayout = nestedScrollLayout;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        NestedScrollLayout nestedScrollLayout = this.mLayout;
        // Each call updates one axis only, picked by the layout's orientation. The other axis
        // keeps its earlier value, which the log line also prints.
        if (nestedScrollLayout.getOrientation() == 1) {
            nestedScrollLayout.lastScrollDy = dy;
        } else {
            nestedScrollLayout.lastScrollDx = dx;
        }
        SybeNixLog.logNestedScroll("ContentLayout onScrolled: " + nestedScrollLayout.lastScrollDx + ", " + nestedScrollLayout.lastScrollDy);
    }
}
