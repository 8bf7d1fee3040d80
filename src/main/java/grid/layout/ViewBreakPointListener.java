/*
 * Applies a GridOp to one view: it sets visibility from the pair's order, computes a width from
 * span and a left margin from offset, logs the op, and writes both into the view's margin layout
 * params.
 */
package grid.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.RequestTextHelpers;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

public final class ViewBreakPointListener implements BreakPointListener {
    private final View view;

    public ViewBreakPointListener(View view) {
        this.view = view;
    }

    public void onBreakPointChange(GridOp gridOp) {
        float span = gridOp.gridPair.span;
        int unit = gridOp.gridLayout.card ? gridOp.gridLayout.cardItemWidth : gridOp.gridLayout.itemWidth;
        View view = this.view;
        int gutter = VPixelUtils.dp2Px(view.getContext(), gridOp.gridLayout.space);
        boolean isFixedWidth = gridOp.gridPair.isFixedWidth;
        // Offsets at or above the column count are taken as pixels and smaller ones as column
        // units: with column 4 and unit 100, offset 2 gives 200 and offset 40 gives 40.
        int margin = gridOp.gridPair.offset >= gridOp.breakPoint.column ? gridOp.gridPair.offset : unit * gridOp.gridPair.offset;
        // An order of zero leaves visibility unchanged.
        if (gridOp.gridPair.order < 0) {
            view.setVisibility(View.GONE);
        } else if (gridOp.gridPair.order > 0) {
            view.setVisibility(View.VISIBLE);
        }
        if (!isFixedWidth) {
            // Fixed-width pairs use span as pixels directly; others recompute it from span, the
            // gutter and unit times span.
            span = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(span, 1.0F, gutter, unit * span);
        }

        RequestTextHelpers.appendAndLog(new StringBuilder().append(view).append(" gridOp=").append(gridOp.toString()).append(",mIsFixedWidth=")
                .append(isFixedWidth).append(",width="), span, "ViewBreakPointChangeListener");
        // If the params cast or assignment fails, the error is logged, not thrown.
        try {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.width = (int) span;
            lp.leftMargin = margin;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            VLogUtils.e("ViewBreakPointChangeListener", "onBreakPointChange  error：", e);
        }

    }

}
