/*
 * RecyclerView decoration for horizontal lists. The first and last items get edgeSpacing on their
 * outer side, and each gap between items gets itemSpacing, split in half across its two
 * neighbours.
 */
package com.evmerel.account.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final int itemSpacing;

    public HorizontalSpaceDecoration(int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = this.edgeSpacing;
            // Two halves add up to one itemSpacing between neighbours. With an odd value such as
            // 9, integer division gives 4 + 4 = 8.
            outRect.right = this.itemSpacing / 2;
        } else {
            // Position 0 is checked first, so in a one-item list the item gets edgeSpacing only on
            // its left.
            if (state.getItemCount() > 0 && position == state.getItemCount() - 1) {
                outRect.left = this.itemSpacing / 2;
                outRect.right = this.edgeSpacing;
                return;
            }
            outRect.left = this.itemSpacing / 2;
            outRect.right = this.itemSpacing / 2;
        }
    }
}
