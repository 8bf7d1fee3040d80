/*
 * Connects a VCustomScrollView to FastScrollHelper through the ScrollHost adapter. The adapter
 * reports the view's scroll extents, offsets and ranges, scrolls it vertically and posts flings.
 * The outer class holds the FastScrollHelper and forwards expand requests to it.
 */
package app.dialog.helper;

import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;

import app.fastscroll.FastScrollHelper;
import app.fastscroll.ScrollHelperHolder;
import app.fastscroll.ScrollerTask;
import cloudutil.CloudAccountHelper;

public final class ScrollDialogHelper extends CloudAccountHelper {
    public FastScrollHelper scrollHelper;
    public static final class ScrollViewAdapter implements FastScrollHelper.ScrollHost {
        public final VCustomScrollView scrollView;

        public ScrollViewAdapter(VCustomScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public final int getVerticalScrollExtent() {
            return scrollView.getVerticalScrollExtent();
        }

        @Override
        public final int getVerticalScrollOffset() {
            return scrollView.getVerticalScrollOffset();
        }

        @Override
        public final int getVerticalScrollRange() {
            return scrollView.getVerticalScrollRange();
        }

        @Override
        public final int getHorizontalScrollExtent() {
            return scrollView.getHorizontalScrollOExtent();
        }

        @Override
        public final int getHorizontalScrollOffset() {
            return scrollView.getHorizontalScrollOffset();
        }

        @Override
        public final int getHorizontalScrollRange() {
            return scrollView.getHorizontalScrollRange();
        }

        @Override
        public final void scrollToOffset(int offset) {
            // The horizontal position is fixed at 0; only the vertical offset is applied.
            scrollView.scrollTo(0, offset);
        }

        @Override
        public final void fling(int velocityY) {
            VCustomScrollView view = scrollView;
            // The fling is posted to the view's message queue as a FlingRunnable rather than
            // started inside this call.
            view.post(new FlingRunnable(view, velocityY));
        }

        @Override
        public final CharSequence getSectionText() {
            // ScrollView cannot have labels
            return null;
        }

        @Override
        public final ViewGroupOverlay getOverlay() {
            return scrollView.getOverlay();
        }

        /**
         * Both listener hooks are empty, so the helper gets no touch or scroll callbacks through
         * this host.
         */
        @Override
        public final void addTouchListener(ScrollHelperHolder holder) {

        }

        @Override
        public final void addScrollListener(ScrollerTask task) {

        }

        @Override
        public final int getItemCount() {
            // -1 reports no item count, since a scroll view has no items.
            return -1;
        }
    }

    public final void setExpanded(boolean expand) {
        // Does nothing until scrollHelper has been assigned.
        if (scrollHelper != null) {
            scrollHelper.setExpanded(expand);
        }
    }
}
