/*
 * Rebuilds the grid spacing whenever the recycler view reports a new column count. A narrow screen
 * gets two columns whatever count arrives, the fragment's old item decoration is removed before
 * the new one is added so repeated changes do not stack spacing, and the layout manager's span
 * count is set last.
 */
package app.syvinex.wall;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.SpaceItemDecoration;

/**
 * 监听列变化回调
 */
public class AvatarCaseSpanListener implements com.torviria.widget.recyclerview.ColumnChangeListener {

    public final GridLayoutManager layoutManager;
    public final AvatarCaseFragment  fragment;

    public AvatarCaseSpanListener( AvatarCaseFragment fragment, GridLayoutManager layoutManager) {
            this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onColumnChanged(int spanCount) {
        AvatarCaseFragment fragment = this.fragment;
        if (FunctionUtils.isNarrowScreen(fragment.getActivity())) {
            spanCount = 2;
        }
        if (null != fragment.itemDecoration) {
            fragment.recyclerView.removeItemDecoration(fragment.itemDecoration);
        }
        // Arguments are the column count, 15 dp spacing in pixels, the item size resource divided
        // by the density scale, and screenWidth less twice the horizontal padding resource divided
        // the same way; 48 px padding at scale 3 with width 360 leaves 328.
        fragment. itemDecoration = new SpaceItemDecoration(spanCount, FunctionUtils.dp2px(15.0F), (int) (fragment.getResources().getDimensionPixelSize(R.dimen.background_wall_item_size) / DensityUtils.getDensityScale(fragment.requireActivity())), fragment.screenWidth - 2 * ((int) (fragment.getResources().getDimensionPixelSize(R.dimen.page_horizontal_pc) / DensityUtils.getDensityScale(fragment.requireActivity()))));
        fragment.recyclerView.addItemDecoration(fragment.itemDecoration);
        fragment.recyclerView.invalidateItemDecorations();
        layoutManager.setSpanCount(spanCount);
    }
}
