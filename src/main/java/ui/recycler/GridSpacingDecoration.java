/*
 * Spaces a grid evenly. Each cell takes a share of one spacing on its left and right, so every gap
 * between columns totals spacing and the outer edges get none. Every row after the first gets
 * spacing above it.
 */
package ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int columnCount;

    public GridSpacingDecoration(int columnCount, int spacing_px) {
        this.columnCount = columnCount;
        this.spacing = spacing_px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Falls back to the layout position while the adapter position is unknown; if neither is
        // known, the offsets are left untouched.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
        int column = position % columnCount; // item column

        // Example: with spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets
        // 10 and 10, and column 2 gets 20 and 0, so each inner gap sums to 30.
        outRect.left = column * spacing / columnCount;
        outRect.right = spacing - (column + 1) * spacing / columnCount;
        if (position >= columnCount) {
            outRect.top = spacing; // item top
        }
    }
}
