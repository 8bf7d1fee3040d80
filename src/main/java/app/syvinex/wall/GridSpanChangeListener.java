/*
 * On each column-count change reported by the list, replaces the fragment's spacing decoration
 * with one sized for the new count and applies that count to the GridLayoutManager created with
 * this listener. Narrow screens are held at two columns.
 */
package app.syvinex.wall;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.widget.SpaceItemDecoration;
import com.torviria.widget.recyclerview.ColumnChangeListener;

public final class GridSpanChangeListener implements ColumnChangeListener {

    public final GridLayoutManager gridLayoutManager;

    public final BackgroundWallFragment fragment;

    public GridSpanChangeListener(BackgroundWallFragment backgroundWallFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = backgroundWallFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override // com.torviria.widget.recyclerview.ColumnChangeListener
    public void onColumnChanged(int reportedSpanCount) {
        // For example, a reported count of 4 on a narrow screen becomes 2.
        int spanCount = FunctionUtils.isNarrowScreen(this.fragment.getActivity()) ? 2 : reportedSpanCount;
        SpaceItemDecoration spaceItemDecoration = this.fragment.itemDecoration;
        if (spaceItemDecoration != null) {
            this.fragment.recyclerView.removeItemDecoration(spaceItemDecoration);
        }
        BackgroundWallFragment backgroundWallFragment = this.fragment;
        // Arguments are the span count, 15dp spacing, the item size divided by the density scale,
        // and the usable width: screenWidth minus twice the scaled page margin, e.g. 1080 − 2×24 =
        // 1032.
        backgroundWallFragment.itemDecoration = new SpaceItemDecoration(spanCount, FunctionUtils.dp2px(15.0f), (int) (backgroundWallFragment.getResources().getDimensionPixelSize(R.dimen.background_wall_item_size) / DensityUtils.getDensityScale(this.fragment.requireActivity())), this.fragment.screenWidth - ((((int) (this.fragment.getResources().getDimensionPixelSize(R.dimen.page_horizontal_pc) / DensityUtils.getDensityScale(this.fragment.requireActivity()))) * 2) * 1));
        this.fragment.recyclerView.addItemDecoration(this.fragment.itemDecoration);
        // Decorations are invalidated before the span count changes, so item offsets are
        // recomputed for the new column count.
        this.fragment.recyclerView.invalidateItemDecorations();
        this.gridLayoutManager.setSpanCount(spanCount);
    }
}
