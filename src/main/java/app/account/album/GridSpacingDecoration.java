/*
 * Item decoration for a grid that spreads horizontal gaps evenly across columns and adds spacing
 * below each row.
 */
package app.account.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int edgeOffset;
    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // Total width each cell gives up; for example, 4 columns with 12px spacing give 36 / 4 =
        // 9.
        this.edgeOffset = ((spanCount - 1) * spacing) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        int spanCount = this.spanCount;
        int column = childLayoutPosition % spanCount;
        int offset = this.edgeOffset;
        // Left grows linearly from 0 in the first column to edgeOffset in the last, and right
        // shrinks to match. With 4 columns and offset 9, column 1 gets left round(9 / 3) = 3 and
        // right 6.
        rect.right = offset - (rect.left = Math.round((float) (column * offset) / (spanCount - 1)));
        rect.top = 0;
        rect.bottom = this.spacing;
    }
}
