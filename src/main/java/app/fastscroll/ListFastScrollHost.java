/*
 * Connects the fast-scroll helper to a FastListView. Scroll metrics come from the list's public
 * wrapper getters, and the item count comes from the list. Section text comes from an adapter that
 * implements SectionTitleProvider, keyed by the first visible row. Listener registration does
 * nothing for this host.
 */
package app.fastscroll;

import android.view.ViewGroupOverlay;

public final class ListFastScrollHost implements FastScrollHelper.ScrollHost {
    public final FastListView listView;

    public ListFastScrollHost(FastListView listView) {
        this.listView = listView;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void fling(int i) {
        FastListView fastListView = this.listView;
        // A zero velocity is skipped, so neither a fling nor a redraw is started.
        if (i != 0) {
            fastListView.fling(i);
            // Requests a redraw so the fling's scroll position gets computed and drawn.
            fastListView.invalidate();
        }
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollExtent() {
        return this.listView.getHorizontalScrollOExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollOffset() {
        return this.listView.getHorizontalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollRange() {
        return this.listView.getHorizontalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getItemCount() {
        FastListView fastListView = this.listView;
        if (fastListView != null) {
            // getCount reports the count of the adapter the list currently holds, or 0 when it has
            // none.
            return fastListView.getCount();
        }
        return 0;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final ViewGroupOverlay getOverlay() {
        return this.listView.getOverlay();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final CharSequence getSectionText() {
        FastListView fastListView = this.listView;
        // The adapter may be of any type, including a wrapping adapter, or null.
        Object baseAdapter = fastListView.getAdapter();
        if (!(baseAdapter instanceof SectionTitleProvider)) {
            baseAdapter = null;
        }
        SectionTitleProvider sectionTitleProvider = (SectionTitleProvider) baseAdapter;
        if (sectionTitleProvider == null) {
            return null;
        }
        // With no children the first visible position is not used, and -1 stands for no title.
        // Example: an empty list gives -1 and a null title, while a first visible row of 12 asks
        // the provider for the title of position 12.
        int firstVisiblePosition = fastListView.getChildCount() == 0 ? -1 : fastListView.getFirstVisiblePosition();
        if (firstVisiblePosition == -1) {
            return null;
        }
        return sectionTitleProvider.getSectionTitle(firstVisiblePosition);
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollExtent() {
        return this.listView.getVerticalScrollExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollOffset() {
        return this.listView.getVerticalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollRange() {
        return this.listView.getVerticalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void scrollToOffset(int i) {
        throw null;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addTouchListener(ScrollHelperHolder scrollHelperHolder) {
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addScrollListener(ScrollerTask scrollerTask) {
    }
}
