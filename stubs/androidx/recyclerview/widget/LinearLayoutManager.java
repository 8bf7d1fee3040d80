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

    public LinearLayoutManager(int orientation) {
        setOrientation(orientation);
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
            across = Math.max(across, vertical ? w : h);
        }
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

    private int findVisible(boolean first, boolean completely) {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int start = orientation == VERTICAL ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
        int end = orientation == VERTICAL ? recyclerView.getHeight() - recyclerView.getPaddingBottom()
                : recyclerView.getWidth() - recyclerView.getPaddingRight();
        int found = RecyclerView.NO_POSITION;
        int count = recyclerView.holders.size();
        for (int i = 0; i < count; i++) {
            int position = first ? i : count - 1 - i;
            View child = recyclerView.holders.get(position).itemView;
            int childStart = orientation == VERTICAL ? child.getTop() : child.getLeft();
            int childEnd = orientation == VERTICAL ? child.getBottom() : child.getRight();
            boolean visible = completely ? childStart >= start && childEnd <= end : childEnd > start && childStart < end;
            if (visible) {
                found = position;
                break;
            }
        }
        return found;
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
