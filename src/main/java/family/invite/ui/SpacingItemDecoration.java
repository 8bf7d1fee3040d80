/*
 * Adds horizontal gaps around each item: the first item gets edgeSpacing on its left, the last
 * gets it on its right, and every inner side gets half of itemSpacing. For example, itemSpacing 15
 * gives 7 per side, a 14-pixel gap after integer division.
 */
package family.invite.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;
    public int itemSpacing;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() == null) return;
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        // A one-item list takes this branch, so its right side gets half of itemSpacing rather
        // than edgeSpacing.
        if (adapterPosition == 0) {
            outRect.left = edgeSpacing;
            outRect.right = itemSpacing / 2;
        } else if (adapterPosition == lastPosition){
            outRect.left = itemSpacing / 2;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = itemSpacing / 2;
            outRect.right = itemSpacing / 2;
        }
    }
}
