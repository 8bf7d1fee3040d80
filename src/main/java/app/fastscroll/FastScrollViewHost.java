/*
 * Lets the fast-scroll helper drive a VFastScrollView through the ScrollHost interface. Scroll
 * metrics come from the view's public getters, scrolling is a relative scrollBy, and flings are
 * posted to the view's message queue. Listener registration does nothing and the section text is
 * always null, so the helper gets no callbacks and no popup titles from this host.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.VFastScrollView;

public final class FastScrollViewHost implements FastScrollHelper.ScrollHost {
    public final VFastScrollView scrollView;

    public FastScrollViewHost(VFastScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addScrollListener(ScrollerTask scrollerTask) {
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void fling(int i) {
        VFastScrollView vFastScrollView = this.scrollView;
        // Posting defers the fling until the current event handling returns; it then runs on the
        // view's UI thread.
        vFastScrollView.post(new FlingRunnable(vFastScrollView, i));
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

    /**
     * Returns the pixel height of the first child rather than a count of items, and 0 when there
     * is no child.
     */
    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final int getItemCount() {
        View childAt;
        ViewGroup viewGroup = this.scrollView;
        if (viewGroup == null || (childAt = viewGroup.getChildAt(0)) == null) {
            return 0;
        }
        return childAt.getHeight();
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final ViewGroupOverlay getOverlay() {
        return this.scrollView.getOverlay();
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

    /**
     * The argument is a relative vertical delta in pixels, not an absolute position.
     */
    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void scrollToOffset(int i) {
        this.scrollView.scrollBy(0, i);
    }

    @Override // app.fastscroll.FastScrollHelper.ScrollHost
    public final void addTouchListener(ScrollHelperHolder scrollHelperHolder) {
    }
}
