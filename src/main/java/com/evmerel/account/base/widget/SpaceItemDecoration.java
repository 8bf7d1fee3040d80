package com.evmerel.account.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Returns the item spacing.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * spaceWidth stays -1 when parentWidth is 0, and that -1 is then used as the left and right
     * offsets.
     */
    public int spaceWidth = -1;
    public final int spanCount;
    public final int verticalSpacing;

    /**
     * @param columnNum: The number of columns in the view.
     * @param verticalSpacing: the vertical spacing between views.
     * @param itemWidth: The width of a single item.
     * @param parentWidth: the width of the view.
     */
    public SpaceItemDecoration(int columnNum, int verticalSpacing, int itemWidth, int parentWidth) {
        this.spanCount = columnNum;
        this.verticalSpacing = verticalSpacing;
        if (parentWidth != 0) {
            // Each column gets parentWidth / spanCount; the leftover is split evenly per side.
            // E.g. 1080 / 4 = 270, minus 200 leaves 70, so 35 each. columnNum must be non-zero.
            int itemAvailableWidth = (parentWidth / spanCount) - itemWidth;
            spaceWidth = itemAvailableWidth / 2;
            CommonUtils.logWithIndex(spaceWidth, "SpaceItemDecoration", new StringBuilder("parentWidth:" + parentWidth + ", "
                    + "mSpanCount:" + columnNum + ", " + "mItemWidth:" + itemWidth
                    + ", itemAvailableWidth:" + itemAvailableWidth + ", mSpaceWidth"));
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A detached view gives position -1, which integer division still maps to row 0.
        int row = position / spanCount;

        // Set the horizontal margin.
        outRect.left = spaceWidth;
        outRect.right = spaceWidth;

        // Set the vertical margin. For other rows.
        if (position >= spanCount) {
            outRect.top = verticalSpacing; // item top
        }

        // Set the vertical margin. For the first row
        if (row == 0) {
            outRect.top = FunctionUtils.dp2px(25f);
        }

        // Add a bottom margin to the last item.
        if (state.getItemCount() > 0 && position == state.getItemCount() - 1) {
            outRect.bottom = FunctionUtils.dp2px(63f);
        }
    }
}
