/*
 * ListView subclass that exposes the protected scroll extent, offset and range computations as
 * public getters, so a fast-scroll host can read them, and records layout and scroll state for the
 * same purpose. onLayout stores the content height, which getVerticalScrollRange then uses to cap
 * the reported range. onScrollChanged keeps the latest vertical offset, and onConfigurationChanged
 * raises a flag. The indent setters forward to the indent helper when one exists, and the grid
 * rule comes from the shared GridManager, keyed by this view.
 */
package app.fastscroll;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.VLogUtils;

import grid.GridManager;
import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;

public final class FastListView extends ListView implements IndentHelper, GridRuleProvider {
    /**
     * Set on every configuration change; no code in this class clears it.
     */
    public boolean configChanged;
    public boolean newCalculationAlgo;
    /**
     * Vertical scroll range captured at the end of each layout pass; it is zero before the first
     * layout.
     */
    public int contentHeight;
    /**
     * Top scroll position from the most recent onScrollChanged call.
     */
    public int lastScrollY;

    protected FastListView() {
        super(null);
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override // android.view.View
    public void computeScroll() {
        super.computeScroll();
        getScrollY();
    }

    /**
     * Public wrappers around View's protected compute methods, so a host object outside the view
     * can read the scroll metrics.
     */
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    /**
     * Returns a freshly computed range only when the stored content height exceeds the visible
     * extent; otherwise it returns the stored height. Example: height 800 with extent 1000 returns
     * 800, and height 1500 with extent 1000 returns the newly computed range.
     */
    public int getVerticalScrollRange() {
        int i = this.contentHeight;
        return i > computeVerticalScrollExtent() ? computeVerticalScrollRange() : i;
    }

    public View getView() {
        return this;
    }

    public void setEditingMode(boolean z) {
    }

    public void setPopupViewAnimationDelta(int i) {
    }

    public void setScrollBarColor(int i) {
    }

    public void setScrollBarShow(boolean z) {
    }

    public void setTextPopupViewEnabled(boolean z) {
    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public final void setUseNewCalculationAlgo(boolean z) {
        this.newCalculationAlgo = z;
    }

    public void setFastScrollBarShow(boolean z) {
    }

    public void setScrollBarEnabled(final boolean z) {
        throw null;
    }

    public final void setFastScrollBarEnabled(final boolean z) {
        throw null;
    }

    /**
     * Each indent setter does nothing when getIndentHelper returns null, so calls made before a
     * helper exists are dropped rather than queued.
     */
    @Override // app.fastscroll.IndentHelper
    public void setGridIndent(boolean z) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(z);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setIndentType(int i) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(i);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setLeftSplitScreen(boolean z) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(z);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setSplitScreen(boolean z) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(z);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setCustomDefaultIndent(int i) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(i);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setOffset(int i) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(i);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setCardStyle(boolean z) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(z);
        }
    }

    @Override // app.fastscroll.IndentHelper
    public void setFoldPageMargin(int i) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(i);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Set only after the superclass has applied the new configuration.
        this.configChanged = true;
        // Logging runs only while the shared debug switch is on.
        if (VLogUtils.sIsDebugOn) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendAndLog(new StringBuilder("onConfigurationChanged isOnCreate :false, mFastScroll is null:"), true, "VFastListView");
        }
    }

    public FastScrollHelper getFastScroll() {
        return null;
    }

    @Override
    public IndentHelper getIndentHelper() {
        return null;
    }

    /**
     * Looks up the rule for this view in the process-wide GridManager singleton.
     */
    @Override // gridrule.GridRuleProvider
    public GridRule getGridRule() {
        GridManager manager = GridManager.getInstance();
        View view = getView();
        return manager.getRule(view);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read after the superclass has laid out the children, because the range depends on the
        // positions just assigned.
        this.contentHeight = computeVerticalScrollRange();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastListView", "onLayout isOnCreate :false");
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll position in pixels.
        this.lastScrollY = t;
    }
}
