/*
 * Sets per-item margins for RecyclerView grids on each layout pass. For GridLayoutManager it
 * splits the column spacing by span index and span size, so neighbouring gaps add up to the full
 * spacing. The first spanCount positions get topSpacing and the last row gets
 * lastRowBottomSpacing. In horizontal grids these move to the left and right sides, mirrored under
 * RTL. For StaggeredGridLayoutManager it puts half the spacing on both cross-axis sides, and other
 * layout managers get no offsets.
 */
package com.torviria.widget.recyclerview;

import androidx.core.view.ViewCompat;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used to find the first and last rows, and as a divisor, so it must not be zero.
     */
    public final int spanCount;
    /**
     * Cross-axis gap in vertical grids, and the main-axis gap after each column in horizontal
     * grids.
     */
    public final int spacing;
    /**
     * Gap below each row that is not the last in vertical grids; in horizontal grids it is split
     * across spans as top and bottom offsets.
     */
    public final int bottomSpacing;
    /**
     * Given only to the first spanCount positions; it stays 0 with the two-argument constructor.
     */
    public int topSpacing;
    public int lastRowBottomSpacing;

    /**
     * Leaves topSpacing and lastRowBottomSpacing at 0, so the first row gets no top gap and the
     * last row no bottom gap.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = spacing;
    }
    public GridSpacingItemDecoration(int spanCount, int topSpacing, int lastRowBottomSpacing, int spacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.lastRowBottomSpacing = lastRowBottomSpacing;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is the fallback when the adapter position is unknown, for example
        // while an item is being removed; with neither, no offsets are set.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isRTL = ViewCompat.getLayoutDirection(parent) == View.LAYOUT_DIRECTION_RTL;

        // Assumes every item takes one span: 10 items in 3 spans give a last row of 1, so
        // lastLineStart is 9; 9 items give a full last row of 3, so lastLineStart is 6.
        int count = itemCount % spanCount;
        int lastRowCount = spanCount;
        if (count != 0) {
            lastRowCount = itemCount % spanCount;
        }
        int lastLineStart = itemCount - lastRowCount;
        boolean isVertical = false;
        if (layoutManager instanceof GridLayoutManager) {
            // Here column is the span size and span is the span index.
            int column = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(position);
            int span = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(position, ((GridLayoutManager) layoutManager).getSpanCount());
            isVertical = ((GridLayoutManager) layoutManager).getOrientation() == 1;

            // With spacing 12 and 3 spans of size 1, span indexes 0, 1 and 2 get right offsets 8,
            // 4 and 0 and left offsets 0, 4 and 8. So each gap between items totals 12.
            int space = spacing - (column + span) * spacing / spanCount; // item space
            SearchItemTextHelpers.appendAndLog(space, "VGridSpacingItemDecoration", new StringBuilder("isVertical:").append(isVertical)
                    .append(", position:").append(position).append(", space:"));

            // 竖向方向
            if (isVertical) {
                // RTL only swaps which side gets each share of the column spacing.
                if (isRTL) {
                    outRect.right = span * spacing / spanCount;
                    outRect.left = space;
                } else {
                    outRect.left = span * spacing / spanCount;
                    outRect.right = space;
                }
                // The row test uses the adapter position, so it is only right while every item has
                // span size 1.
                if (position >= lastLineStart) {
                    outRect.bottom = lastRowBottomSpacing;
                } else {
                    outRect.bottom = bottomSpacing;
                }
                if (position < spanCount) {
                    outRect.top = topSpacing;
                }
            } else {
                // 横向方向
                if (isRTL) {
                    // In horizontal grids the last group of items gets lastRowBottomSpacing on its
                    // trailing side, which is the left side under RTL.
                    if (position >= lastLineStart) {
                        outRect.left = lastRowBottomSpacing;
                    } else {
                        outRect.left = spacing;
                    }
                    if (position < spanCount) {
                        outRect.right = topSpacing;
                    }
                } else {
                    if (position >= lastLineStart) {
                        outRect.right = lastRowBottomSpacing;
                    } else {
                        outRect.right = spacing;
                    }
                    if (position < spanCount) {
                        outRect.left = topSpacing;
                    }
                }
                // Each row shares bottomSpacing between top and bottom. With bottomSpacing 12 and
                // 3 spans the tops are 0, 4 and 8 and the bottoms 8, 4 and 0.
                outRect.top = span * bottomSpacing / spanCount;
                outRect.bottom = bottomSpacing - (column + span) * bottomSpacing / spanCount;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 1 is vertical, as in the GridLayoutManager branch.
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == 1) {
                if (position >= lastLineStart) {
                    outRect.bottom = lastRowBottomSpacing;
                } else {
                    outRect.bottom = bottomSpacing;
                }
                if (position < spanCount) {
                    outRect.top = topSpacing;
                }
                if (position < spanCount) {
                    outRect.top = topSpacing;
                }
                // With spacing 12, each item gets 6 on each side, giving 12 between neighbours and
                // 6 at the outer edges.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            } else {
                if (isRTL) {
                    if (position >= lastLineStart) {
                        outRect.left = lastRowBottomSpacing;
                    } else {
                        outRect.left = spacing;
                    }
                    if (position < spanCount) {
                        outRect.right = topSpacing;
                    }
                } else {
                    if (position >= lastLineStart) {
                        outRect.right = lastRowBottomSpacing;
                    } else {
                        outRect.right = spacing;
                    }
                    if (position < spanCount) {
                        outRect.left = topSpacing;
                    }
                }
                // Integer halving drops a pixel when the value is odd: 13 gives 6 above and 6
                // below.
                outRect.top = bottomSpacing / 2;
                outRect.bottom = bottomSpacing / 2;
            }
        }
    }
}
