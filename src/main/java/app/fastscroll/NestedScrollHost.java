/*
 * Lets the fast-scroll helper drive a FastNestedScrollView. Metrics and relative scrolling go
 * straight to the view, flings are posted as a FlingTask, and the item count is the height of the
 * first child. The overlay comes from the nearest enclosing layout whose class is one of a few
 * listed nested-scroll or refresh layouts, so the scroller draws above that wrapper. When no such
 * layout is found, the scroll view's own overlay is used.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

public final class NestedScrollHost implements FastScrollHelper.ScrollHost {
    public final FastNestedScrollView scrollView;

    public NestedScrollHost(FastNestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addScrollListener(ScrollerTask scrollerTask) {
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void fling(int i) {
        FastNestedScrollView fastNestedScrollView = this.scrollView;
        // Posted rather than called directly, so the fling starts on a later pass of the UI
        // thread's message queue.
        fastNestedScrollView.post(new FlingTask(fastNestedScrollView, i));
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollExtent() {
        return this.scrollView.getHorizontalScrollOExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollOffset() {
        return this.scrollView.getHorizontalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getHorizontalScrollRange() {
        return this.scrollView.getHorizontalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getItemCount() {
        View childAt;
        ViewGroup viewGroup = this.scrollView;
        if (viewGroup == null || (childAt = viewGroup.getChildAt(0)) == null) {
            return 0;
        }
        // Example: a single content child 3000 px tall makes this return 3000.
        return childAt.getHeight();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final ViewGroupOverlay getOverlay() {
        ViewGroup view;
        FastNestedScrollView fastNestedScrollView = this.scrollView;
        // The walk starts at the scroll view itself, so it matches if the view is itself one of
        // the listed classes. It runs again on every call because nothing is cached.
        ViewGroup viewGroup = fastNestedScrollView;
        // Prefer the overlay of an enclosing nested-scroll or refresh layout
        while (true) {
            // Each check goes through Class.forName, so a listed class that is not present in the
            // app never matches.
            if (FastScrollUtils.isViewOfClassName(viewGroup, "com.vivo.springkit.nestedScroll.NestedScrollLayout") || FastScrollUtils.isViewOfClassName(viewGroup, "com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout") || FastScrollUtils.isViewOfClassName(viewGroup, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
                break;
            }
            if (viewGroup != null) {
                ViewParent parent = viewGroup.getParent();
                // A parent that is not a ViewGroup, such as the view root, ends the walk with
                // null.
                viewGroup = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
            }
            if (viewGroup == null) {
                break;
            }
        }
        view = viewGroup;
        // When nothing matches, viewGroup is null and the scroll view's own overlay is returned.
        return view == null ? fastNestedScrollView.getOverlay() : view.getOverlay();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final CharSequence getSectionText() {
        return null;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollExtent() {
        return this.scrollView.getVerticalScrollExtent();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollOffset() {
        return this.scrollView.getVerticalScrollOffset();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getVerticalScrollRange() {
        return this.scrollView.getVerticalScrollRange();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void scrollToOffset(int i) {
        // The argument is a relative vertical delta in pixels.
        this.scrollView.scrollBy(0, i);
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addTouchListener(ScrollHelperHolder scrollHelperHolder) {
    }
}
