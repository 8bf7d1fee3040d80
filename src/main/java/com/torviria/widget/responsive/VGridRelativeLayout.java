/*
 * Lays out children as a RelativeLayout while a GridContainerImpl, created in the constructor and
 * bound to this view, holds the grid state. The indent and card-style setters and every
 * configuration change are handed to that container. After each measure pass, unless the container
 * has set skipMeasure, the view reports its outer width (measured width plus horizontal margins)
 * to the container.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ui.grid.IndentController;
import ui.grid.GridHost;
import ui.grid.GridContainerImpl;

import grid.layout.BreakPointListener;
import grid.layout.ViewBreakPointListener;

public class VGridRelativeLayout extends RelativeLayout implements GridHost{

    public final GridContainerImpl gridContainer;
    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.gridContainer = new GridContainerImpl(this,context, attrs, 0, 0);
    }
    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Each call creates a fresh ViewBreakPointListener for this view rather than returning a
        // cached one.
        return new ViewBreakPointListener(this);
    }

    @Override
    public IndentController getGridContainer() {
        return gridContainer;
    }

    /** Turns the grid indent of the content on or off. */
    public void setGridIndent(boolean gridIndent) {
        gridContainer.setGridIndent(gridIndent);
    }

    /** Lays the content out as a card on the grid. */
    public void setCardStyle(boolean cardStyle) {
        gridContainer.setCardStyle(cardStyle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // super runs first, so the container sees the new configuration only after RelativeLayout
        // has handled it.
        gridContainer.updateConfiguration(newConfig);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final GridContainerImpl gridContainer = this.gridContainer;
        // When the container sets skipMeasure, the RelativeLayout measurement still happens; only
        // the width report is skipped.
        if (gridContainer.skipMeasure) {
            return;
        }
        // Needs MarginLayoutParams from the parent for the margins; any other layout params class
        // fails the cast.
        final MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

        // Margins are added to the measured width: 720 plus margins of 16 and 16 sends 752.
        gridContainer.setUseViewIntent(true, getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
    }
}
