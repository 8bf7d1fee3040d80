// Stand-in for androidx.recyclerview:recyclerview StaggeredGridLayoutManager (served only as an
// AAR): places a RecyclerView's item views in spanCount columns (rows when horizontal), each item
// going to the shortest one. The fields p (span count), q (spans) and w (reverse layout) and
// Span.a (its views) carry the names its callers use.
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** The number of spans. */
    public int p;
    /** The spans. */
    public Span[] q;
    /** Whether the layout runs from the end. */
    public boolean w;
    int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.orientation = orientation;
        p = spanCount;
        q = new Span[spanCount];
        for (int i = 0; i < spanCount; i++) {
            q[i] = new Span();
        }
    }

    /** Returns the orientation (HORIZONTAL or VERTICAL). */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        boolean vertical = orientation == VERTICAL;
        int crossSize = vertical ? innerWidth : innerHeight;
        int cell = crossSize < 0 ? -1 : crossSize / p;
        int[] ends = new int[p];
        int cellUsed = 0;
        for (Span span : q) {
            span.a.clear();
        }
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            View child = holder.itemView;
            int target = 0;
            for (int i = 1; i < p; i++) {
                if (ends[i] < ends[target]) {
                    target = i;
                }
            }
            Rect decor = recyclerView.getItemDecorInsetsForChild(child);
            if (vertical) {
                measureChildForCell(child, cell, -1, decor);
            } else {
                measureChildForCell(child, -1, cell, decor);
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + decor.left + decor.right + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + decor.top + decor.bottom + lp.topMargin + lp.bottomMargin;
            cellUsed = Math.max(cellUsed, vertical ? w : h);
            int crossOffset = target * (cell < 0 ? cellUsed : cell);
            int left = vertical ? crossOffset + decor.left + lp.leftMargin : ends[target] + decor.left + lp.leftMargin;
            int top = vertical ? ends[target] + decor.top + lp.topMargin : crossOffset + decor.top + lp.topMargin;
            itemRects.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            ends[target] += vertical ? h : w;
            q[target].a.add(child);
        }
        int along = 0;
        for (int end : ends) {
            along = Math.max(along, end);
        }
        int across = crossSize < 0 ? cellUsed * p : crossSize;
        contentWidth = vertical ? across : along;
        contentHeight = vertical ? along : across;
    }

    /** One column (row when horizontal) of items. */
    public class Span {
        /** The item views of this span, in layout order. */
        public final ArrayList<View> a = new ArrayList<>();

        /**
         * Returns the adapter position of the first view in [fromIndex, toIndex) (stepping
         * backwards when toIndex is smaller) that is shown: fully when completelyVisible, else at
         * least partly (a fully shown one only when acceptCompletelyVisible); NO_POSITION if none.
         */
        public int findOnePartiallyOrCompletelyVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                boolean acceptCompletelyVisible, boolean acceptEndPointInclusion) {
            boolean vertical = orientation == VERTICAL;
            int start = vertical ? getPaddingTop() : getPaddingLeft();
            int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
            int step = toIndex > fromIndex ? 1 : -1;
            for (int i = fromIndex; i != toIndex; i += step) {
                View child = a.get(i);
                int childStart = vertical ? child.getTop() : child.getLeft();
                int childEnd = vertical ? child.getBottom() : child.getRight();
                boolean startInside = acceptEndPointInclusion ? childStart <= end : childStart < end;
                boolean endInside = acceptEndPointInclusion ? childEnd >= start : childEnd > start;
                if (startInside && endInside) {
                    boolean full = childStart >= start && childEnd <= end;
                    if (completelyVisible ? full : (!full || acceptCompletelyVisible)) {
                        return getPosition(child);
                    }
                }
            }
            return RecyclerView.NO_POSITION;
        }
    }
}
