/*
 * Returns each item's span size from the grid state of the owning VRecyclerView. If the adapter
 * implements GridRuleProvider, it takes the first GridOp in the adapter's rule whose breakpoint
 * level matches the view's current GridOp and uses its gridPair.span. Otherwise it uses the
 * current GridOp's gridChild.span. When nothing matches or no current GridOp exists, it returns 2.
 */
package com.torviria.widget.recyclerview;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.core.utils.VLogUtils;

import grid.layout.GridChild;
import grid.layout.GridOp;
import gridrule.GridRule;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Used without a null check on every call, so it must be set before the layout manager asks
     * for span sizes.
     */
    public VRecyclerView recyclerView;


    @Override
    public final int getSpanSize(int position) {
        GridOp gridOp = null;
        // Returned when there is no current GridOp, or when the adapter's rule has no entry for
        // the current level.
        int span = 2;
        if (recyclerView.getAdapter() instanceof GridRuleProvider){
            GridRule gridRule = ((GridRuleProvider) recyclerView.getAdapter()).getGridRule();
            VLogUtils.d("VGridSpanSizeLookup", "nowGridOp:" + recyclerView.getCurGridOp());
            if (recyclerView.getCurGridOp() != null && gridRule.gridOps != null) {
                int currentScreenType = recyclerView.getCurGridOp().breakPoint.level;
                VLogUtils.d("VGridSpanSizeLookup", "nowGridOp currentLevel = " + currentScreenType);
                // 当该屏幕宽度阈值符合屏幕断点阈值时所使用的客户设定
                for (GridOp itemGridOp : gridRule.gridOps) {
                    if (itemGridOp.breakPoint.level == currentScreenType) {
                        gridOp = itemGridOp;
                        break;
                    }
                }
            }
            VLogUtils.d("VGridSpanSizeLookup", "nowGridOp = " + gridOp + ", position = " + position + ", gridRule = " + gridRule);
            if (gridOp != null) {
                span = (int) gridOp.gridPair.span;
            }
        }else{
            GridOp gridOp1 = recyclerView.getCurGridOp();
            VLogUtils.d("VGridSpanSizeLookup", "gridOp = " + gridOp1);
            if (gridOp1 != null){
                StringBuilder builder = new StringBuilder("nowGridOp = ");
                GridChild gridChild = gridOp1.gridChild;
                RequestTextHelpers.appendAndLog(builder, gridChild.span, "VGridSpanSizeLookup");
                span = (int) gridChild.span;
            }
        }
        return span;
    }
}
