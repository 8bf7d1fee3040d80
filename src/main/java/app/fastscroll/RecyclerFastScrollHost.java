/*
 * Connects the fast-scroll helper to a RecyclerView. Unlike the other hosts, it registers
 * listeners: a scroll listener that feeds deltas to the helper, and an item touch listener that
 * routes touches to it. The scroll listener reads fastScroll and pendingRefresh and clears the
 * flag, so whoever sets these two fields decides whether a scroll repositions or refreshes the
 * helper. The overlay lookup walks up to a listed wrapper layout and is cached after the first
 * call. Section text comes from an adapter that implements SectionTitleProvider, keyed by the
 * first laid-out child.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerFastScrollHost implements FastScrollHelper.ScrollHost {
    /**
     * Null until code outside this class assigns it; while it is null, scroll events run the
     * scroller task instead.
     */
    public FastScrollHelper fastScroll;
    /**
     * Set elsewhere to request one helper refresh on the next scroll event; the scroll listener
     * resets it after every event.
     */
    public boolean pendingRefresh;
    public final RecyclerView recyclerView;
    /**
     * Cache for getOverlay, filled on the first call and not recomputed afterwards, so a later
     * change of parent keeps the first overlay found.
     */
    public ViewGroupOverlay overlay = null;

    public RecyclerFastScrollHost(View recyclerView) {
        this.pendingRefresh = false;
        // The cast fails at construction if the view is not a RecyclerView.
        this.recyclerView = (RecyclerView) recyclerView;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void scrollToOffset(int offset) {
        // The argument is a relative vertical delta in pixels, not a position.
        this.recyclerView.scrollBy(0, offset);
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollExtent() {
        return this.recyclerView.computeHorizontalScrollExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollOffset() {
        return this.recyclerView.computeHorizontalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollRange() {
        return this.recyclerView.computeHorizontalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getItemCount() {
        RecyclerView.LayoutManager layoutManager;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null || (layoutManager = recyclerView.getLayoutManager()) == null) {
            return 0;
        }
        // Counts adapter items through the layout manager, and returns 0 when no layout manager is
        // set.
        return layoutManager.getItemCount();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final ViewGroupOverlay getOverlay() {
        if (this.overlay == null) {
            ViewGroup viewGroup = this.recyclerView;
            // Prefer the overlay of an enclosing nested-scroll or refresh layout
            while (true) {
                if (FastScrollUtils.isViewOfClassName(viewGroup, "com.vivo.springkit.nestedScroll.NestedScrollLayout") || FastScrollUtils.isViewOfClassName(viewGroup, "com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout") || FastScrollUtils.isViewOfClassName(viewGroup, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
                    break;
                }
                if (viewGroup != null) {
                    ViewParent parent = viewGroup.getParent();
                    ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    viewGroup = viewGroup2;
                }
                if (viewGroup == null) {
                    viewGroup = null;
                    break;
                }
            }
            // Falls back to the list's own overlay when no listed wrapper encloses it.
            this.overlay = viewGroup == null ? this.recyclerView.getOverlay() : viewGroup.getOverlay();
        }
        return this.overlay;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final CharSequence getSectionText() {
        int i;
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        SectionTitleProvider sectionTitleProvider = adapter instanceof SectionTitleProvider ? (SectionTitleProvider) adapter : null;
        if (sectionTitleProvider == null) {
            return null;
        }
        // No children means nothing is laid out, so there is no position to look up a title for.
        if (recyclerView.getChildCount() == 0) {
            i = -1;
        } else {
            View childAt = recyclerView.getChildAt(0);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            LinearLayoutManager linearLayoutManager;
            // Only a vertical LinearLayoutManager or a subclass of it, such as GridLayoutManager,
            // yields a position; any other layout manager gives no title.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                linearLayoutManager = null;
            } else {
                linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager.getOrientation() != 1) {
                    linearLayoutManager = null;
                }
            }
            if (linearLayoutManager != null) {
                // Example: if child 0 is showing adapter item 25, the title for position 25 is
                // requested.
                i = linearLayoutManager.getPosition(childAt);
            } else {
                i = -1;
            }
        }
        if (i == -1) {
            return null;
        }
        return sectionTitleProvider.getSectionTitle(i);
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollExtent() {
        return this.recyclerView.computeVerticalScrollExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollOffset() {
        return this.recyclerView.computeVerticalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollRange() {
        return this.recyclerView.computeVerticalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void fling(final int i) {
        // Posted so the fling runs on the UI thread after the current work; the velocity is
        // vertical only, with horizontal set to 0.
        this.recyclerView.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                RecyclerFastScrollHost.this.recyclerView.fling(0, i);
            }
        });
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addScrollListener(ScrollerTask scrollerTask) {
        // Each call adds another listener, so calling it twice makes every scroll event update the
        // helper twice.
        this.recyclerView.addOnScrollListener(new FastScrollScrollListener(this, scrollerTask));
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addTouchListener(ScrollHelperHolder scrollHelperHolder) {
        // Each call adds another touch listener, and every registered one forwards each event to
        // the holder's helper.
        this.recyclerView.addOnItemTouchListener(new FastScrollTouchListener(scrollHelperHolder));
    }
}
