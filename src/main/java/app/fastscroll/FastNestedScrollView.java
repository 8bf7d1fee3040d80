/*
 * NestedScrollView that exposes its protected scroll metrics as public getters, forwards indent
 * settings to an IndentHelper, and looks up its GridRule from the GridManager singleton for this
 * view. It caches a vertical range in scrollRange: onLayout sets it to the computed range, and
 * computeScroll refreshes it through getVerticalScrollRange while the view is scrolled to the top.
 * Touch handling catches IllegalArgumentException from the base class and reports the event as
 * consumed.
 */
package app.fastscroll;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;

import grid.GridManager;
import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;

public final class FastNestedScrollView extends NestedScrollView implements IndentHelper, GridRuleProvider {

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    /**
     * Returns the live range only while the cached scrollRange exceeds the visible extent,
     * otherwise the cached value. Example: a cache of 2000 with an extent of 800 gives
     * computeVerticalScrollRange(); a cache of 600 with an extent of 800 gives 600, so content
     * shorter than the viewport keeps the value last cached by onLayout or computeScroll.
     */
    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        if (scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        } else {
            return scrollRange;
        }
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public View getView() {
        return this;
    }


    public void setPopupViewAnimationDelta(int delta) {

    }

    public void setTextPopupViewEnabled(boolean tPS) {

    }

    public void setFastScrollBarEnabled(boolean tPS) {
        throw null;
    }

    public void setScrollBarEnabled(boolean sBE) {
        throw null;
    }

    public void setFastScrollBarShow(boolean show) {

    }

    public void setScrollBarShow(boolean show) {

    }

    public void setScrollBarColor(int color) {

    }

    public void setEditingMode(boolean editingMode) {

    }

    /**
     * The rule is resolved on each call from the shared GridManager using this view, so nothing is
     * cached here.
     */
    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getRule(getView());
    }

    /**
     * Always null here, so each indent setter below skips its forward and does nothing.
     */
    @Override
    public IndentHelper getIndentHelper() {
        return null;
    }

    public FastScrollHelper getFastScroll() {
        return null;
    }

    /**
     * Set to true in onConfigurationChanged; nothing in this class resets it.
     */
    public boolean configChanged;

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
        }
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(splitScreen);
        }
    }

    @Override
    public void setFoldPageMargin(int margin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(margin);
        }
    }

    @Override
    public void setCardStyle(boolean request) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(request);
        }
    }

    @Override
    public void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    @Override
    public void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    @Override
    public void setCustomDefaultIndent(int customIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(customIndent);
        }
    }

    @Override
    public void setGridIndent(boolean isIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isIndent);
        }
    }

    protected FastNestedScrollView() {
        super(null);
    }

    /**
     * Cached vertical scroll range, written by onLayout and computeScroll and read by
     * getVerticalScrollRange.
     */
    public int scrollRange;

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // refresh the cached range while the view sits at its top
        if (getScrollY() == 0) {
            // getVerticalScrollRange compares the old cached value with the extent, so the
            // refreshed value depends on what onLayout last stored.
            scrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastNestedScrollView", "onConfigurationChanged isOnCreate :" + false + ", mFastScroll is null:" + true);
        }
        configChanged = true;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastNestedScrollView", "onLayout isOnCreate :" + false);
        }
        // Stores the raw computed range unconditionally, replacing whatever computeScroll cached,
        // so after each layout the cache matches the content again.
        scrollRange = computeVerticalScrollRange();
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        throw null;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base touch handling is caught and the event is
        // reported as consumed instead of propagating.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Same guard at the dispatch level, which also covers exceptions raised while child views
        // handle the event.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
