// Stand-in for androidx.recyclerview:recyclerview LinearLayoutManager (served only as an AAR):
// places a RecyclerView's item views one after another, vertically or horizontally.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int orientation;
    boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        this.reverseLayout = reverseLayout;
    }

    /** Sets the direction items follow each other (HORIZONTAL or VERTICAL). */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /** Returns the direction items follow each other. */
    public int getOrientation() {
        return orientation;
    }

    /** Returns whether items are laid out from the end. */
    public boolean getReverseLayout() {
        return reverseLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    void measureItems(int innerWidth, int innerHeight) {
        itemRects.clear();
        int along = 0;
        int across = 0;
        // the farthest end any item reaches: a decoration may pull an item back over the one before it
        int extent = 0;
        boolean vertical = orientation == VERTICAL;
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            View child = holder.itemView;
            Rect decor = recyclerView.getItemDecorInsetsForChild(child);
            if (vertical) {
                measureChildForCell(child, innerWidth, -1, decor);
            } else {
                measureChildForCell(child, -1, innerHeight, decor);
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + decor.left + decor.right + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + decor.top + decor.bottom + lp.topMargin + lp.bottomMargin;
            int left = vertical ? decor.left + lp.leftMargin : along + decor.left + lp.leftMargin;
            int top = vertical ? along + decor.top + lp.topMargin : decor.top + lp.topMargin;
            itemRects.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            along += vertical ? h : w;
            extent = Math.max(extent, along);
            across = Math.max(across, vertical ? w : h);
        }
        along = extent;
        if (reverseLayout) {
            for (Rect rect : itemRects) {
                if (vertical) {
                    rect.offsetTo(rect.left, along - rect.bottom);
                } else {
                    rect.offsetTo(along - rect.right, rect.top);
                }
            }
        }
        contentWidth = vertical ? across : along;
        contentHeight = vertical ? along : across;
    }

    /** Scrolls so the item at the position stands offset pixels from the start. */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        requestLayout();
    }

    /**
     * Returns the first child from fromIndex towards toIndex (exclusive) that is fully shown, or,
     * when acceptPartiallyVisible, the first partly shown one if none is fully shown; else null.
     */
    public View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        if (recyclerView == null) {
            return null;
        }
        int start = orientation == VERTICAL ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
        int end = orientation == VERTICAL ? recyclerView.getHeight() - recyclerView.getPaddingBottom()
                : recyclerView.getWidth() - recyclerView.getPaddingRight();
        int step = toIndex > fromIndex ? 1 : -1;
        View partial = null;
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = getChildAt(i);
            int childStart = orientation == VERTICAL ? child.getTop() : child.getLeft();
            int childEnd = orientation == VERTICAL ? child.getBottom() : child.getRight();
            boolean full = childStart >= start && childEnd <= end;
            boolean part = childEnd > start && childStart < end;
            if (full || (!completelyVisible && part)) {
                return child;
            }
            if (part && acceptPartiallyVisible && partial == null) {
                partial = child;
            }
        }
        return partial;
    }

    private int findVisible(boolean first, boolean completely) {
        int count = getChildCount();
        View child = first ? findOneVisibleChild(0, count, completely, false)
                : findOneVisibleChild(count - 1, -1, completely, false);
        return child == null ? RecyclerView.NO_POSITION : getPosition(child);
    }

    /** Returns the adapter position of the first item at least partly shown, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    /** Returns the adapter position of the last item at least partly shown, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    /** Returns the adapter position of the first item fully shown, or NO_POSITION. */
    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    /** Returns the adapter position of the last item fully shown, or NO_POSITION. */
    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}
