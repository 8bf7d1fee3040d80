// Stand-in for androidx.recyclerview:recyclerview GridLayoutManager (served only as an AAR):
// places a RecyclerView's item views in rows (or columns) of spanCount cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class GridLayoutManager extends LinearLayoutManager {
    int spanCount;
    SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    /** Sets the number of cells in a row (column when horizontal). */
    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        requestLayout();
    }

    /** Returns the number of cells in a row (column when horizontal). */
    public int getSpanCount() {
        return spanCount;
    }

    /** Sets how many cells each item takes. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup != null ? spanSizeLookup : new DefaultSpanSizeLookup();
        requestLayout();
    }

    /** Returns how many cells each item takes. */
    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    void measureItems(int innerWidth, int innerHeight) {
        itemRects.clear();
        boolean vertical = orientation == VERTICAL;
        int crossSize = vertical ? innerWidth : innerHeight;
        int cell = crossSize < 0 ? -1 : crossSize / spanCount;
        int lineStart = 0;
        int lineSize = 0;
        int span = 0;
        int maxCross = 0;
        int count = recyclerView.holders.size();
        for (int position = 0; position < count; position++) {
            View child = recyclerView.holders.get(position).itemView;
            int size = Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(position)));
            if (span + size > spanCount) {
                lineStart += lineSize;
                lineSize = 0;
                span = 0;
            }
            Rect decor = recyclerView.getItemDecorInsetsForChild(child);
            int cellSize = cell < 0 ? -1 : cell * size;
            if (vertical) {
                measureChildForCell(child, cellSize, -1, decor);
            } else {
                measureChildForCell(child, -1, cellSize, decor);
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + decor.left + decor.right + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + decor.top + decor.bottom + lp.topMargin + lp.bottomMargin;
            int crossOffset = cell < 0 ? span * (vertical ? w : h) : span * cell;
            int left = vertical ? crossOffset + decor.left + lp.leftMargin : lineStart + decor.left + lp.leftMargin;
            int top = vertical ? lineStart + decor.top + lp.topMargin : crossOffset + decor.top + lp.topMargin;
            itemRects.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            lineSize = Math.max(lineSize, vertical ? h : w);
            maxCross = Math.max(maxCross, crossOffset + (vertical ? w : h));
            span += size;
        }
        int along = lineStart + lineSize;
        int across = crossSize < 0 ? maxCross : crossSize;
        contentWidth = vertical ? across : along;
        contentHeight = vertical ? along : across;
    }

    /** Tells how many cells the item at a position takes. */
    public abstract static class SpanSizeLookup {

        /** Returns the number of cells the item at the position takes. */
        public abstract int getSpanSize(int position);

        /** Returns the cell (0 to spanCount - 1) the item at the position starts in. */
        public int getSpanIndex(int position, int spanCount) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                int size = Math.min(getSpanSize(i), spanCount);
                index += size;
                if (index == spanCount) {
                    index = 0;
                } else if (index > spanCount) {
                    index = size;
                }
            }
            int size = Math.min(getSpanSize(position), spanCount);
            return index + size <= spanCount ? index : 0;
        }
    }

    /** Every item takes one cell. */
    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
