/*
 * Keeps the platform vertical bar off and reports scrolling to a FastScrollHelper, which
 * setFastScrollBarEnabled or setScrollBarEnabled builds on first call. scrollRange caches the
 * vertical range at each layout and whenever the view sits at the top. onScrollChanged compares
 * that cache with the range getVerticalScrollRange reports to move the helper or hide it. Two
 * flags sequence the helper: configChanged asks for one refresh on the next scroll, and
 * createPending makes the first layout that finds a helper hide it. Grid attributes are registered
 * with GridManager under this view, and getGridRule reads the rule back through the same key.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import grid.GridManager;

import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;

import app.fastscroll.FastScrollUtils;
import app.fastscroll.FastScrollHelper;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.IndentHelper;
import app.fastscroll.FabAnimator;

public class VFastScrollView extends ScrollView implements IndentHelper, GridRuleProvider {

	/**
	 * Stays null until an enable setter builds it; every other method checks for null first and
	 * does nothing without it.
	 */
	public FastScrollHelper fastScrollHelper = null;
	public int scrollRange = 0;
	/**
	 * Set by onConfigurationChanged and cleared by the next onScrollChanged once a helper exists.
	 */
	public boolean configChanged = false;
	public boolean createPending = true;//是否第一次

	public VFastScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);
		setVerticalScrollBarEnabled(false);
		setScrollContainer(true);
		// getView returns this view, so GridManager keys these attributes by the same object that
		// getGridRule looks up later.
		GridManager.getInstance().applyAttributes(getView(), attrs, 0, 0);
	}

	@Override
	public final void computeScroll() {
		super.computeScroll();
		// The cache is refreshed only at scrollY 0, and through getVerticalScrollRange, which may
		// hand back the cached value itself.
		if (getScrollY() == 0) {
			scrollRange = getVerticalScrollRange();
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		try {
			return super.dispatchTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return true;
		}
	}

	public FastScrollHelper getFastScroll() {
		return fastScrollHelper;
	}

	@Override
	public GridRule getGridRule() {
		return GridManager.getInstance().getRule(getView());
	}

	public int getHorizontalScrollOExtent() {
		return computeHorizontalScrollExtent();
	}

	public int getHorizontalScrollOffset() {
		return computeHorizontalScrollOffset();
	}

	public int getHorizontalScrollRange() {
		return computeHorizontalScrollRange();
	}

	@Override
	public IndentHelper getIndentHelper() {
		return null;
	}

	public int getVerticalScrollExtent() {
		return computeVerticalScrollExtent();
	}

	public int getVerticalScrollOffset() {
		return computeVerticalScrollOffset();
	}

	public int getVerticalScrollRange() {
		// The live range is returned only if the cache exceeds the extent. With cache 2000 and
		// extent 1200 the live range comes back; with cache 800 the result is 800.
		if (scrollRange > computeVerticalScrollExtent())
			return computeVerticalScrollRange();
		return scrollRange;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (VLogUtils.sIsDebugOn) {
			AuthInfoTextHelpers.appendAndLog(new StringBuilder("onConfigurationChanged isOnCreate :").append(createPending).append(", mFastScroll is null:"),
					fastScrollHelper == null, "VFastListView");
		}
		this.configChanged = true;
		if (this.fastScrollHelper != null) {
			// The helper is reset before it is refreshed, and the refresh is requested again on
			// the next scroll through configChanged.
			this.fastScrollHelper.reset();
			this.fastScrollHelper.refresh();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.fastScrollHelper != null)
			this.fastScrollHelper.release();
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout overwrites the cache with the live range, which onScrollChanged later
		// compares against.
		this.scrollRange = computeVerticalScrollRange();
		if (VLogUtils.sIsDebugOn) {
			AuthInfoTextHelpers.appendAndLog(new StringBuilder("onLayout isOnCreate :"), createPending, "VFastListView");
		}
		// The hide happens once: if the helper is built after the first layout, createPending is
		// still true and the next layout hides it.
		if (fastScrollHelper != null && createPending) {
			fastScrollHelper.hide();
			createPending = false;
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (fastScrollHelper != null) {
			// In overscroll past the top, scrollY is negative, so -30 is passed as an offset of
			// 30.
			if (getScrollY() < 0) {
				fastScrollHelper.updateOffset(-getScrollY());
			} else {
				// If the range has grown past the cache, the offset is the negative difference:
				// cache 1500 and range 1800 give -300. Otherwise the helper is hidden.
				if (getVerticalScrollRange() > scrollRange)
					fastScrollHelper.updateOffset(scrollRange - getVerticalScrollRange());
				else
					fastScrollHelper.hide();
			}
			// configChanged is cleared even when no refresh ran, so each configuration change
			// causes at most one refresh here.
			if (configChanged)
				fastScrollHelper.refresh();
			configChanged = false;
		}
	}

	@SuppressLint({ "ClickableViewAccessibility" })
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (fastScrollHelper != null) {
			// The helper sees touches first; an event it consumes never reaches ScrollView
			// scrolling.
			if (fastScrollHelper.onTouch(e))
				return true;
		}
		try {
			return super.onTouchEvent(e);
		} catch (IllegalArgumentException x) {
			return true;
		}
	}

	@Override
	public void setCardStyle(boolean cardStyle) {
		// Indent settings are forwarded only when getIndentHelper returns a helper, and it returns
		// null.
		if (getIndentHelper() != null)
			getIndentHelper().setCardStyle(cardStyle);
	}

	@Override
	public void setCustomDefaultIndent(int defaultIndent) {
		if (getIndentHelper() != null)
			getIndentHelper().setCustomDefaultIndent(defaultIndent);
	}

	/**
	 * 设置fast滚动条是否进入编辑模式
	 * 
	 * @param isEditingMode true：设置编辑模式 false：设置非编辑模式
	 */
	public void setEditingMode(boolean isEditingMode) {
		if (fastScrollHelper != null) {
			fastScrollHelper.editingMode = isEditingMode;
		}
	}

	/**
	 * Sets whether the fast scrollbar will be enabled.
	 */
	public void setFastScrollBarEnabled(boolean enabled) {
		// Same lazy build as in setScrollBarEnabled, so whichever setter runs first creates the
		// one shared helper.
		if (fastScrollHelper == null) {
			FastScrollerBuilder builder = new FastScrollerBuilder(this);
			builder.setPadding(0);
			builder.loadResources();
			fastScrollHelper = builder.build();
		}
		fastScrollHelper.setFastScrollEnabled(enabled);
	}

	/**
	 * Sets whether the fast scroll thumb should be shown. if false the fast scroller will not be shown.
	 */
	public void setFastScrollBarShow(boolean fastScrollThumbShow) {
		FastScrollHelper helper = this.fastScrollHelper;
		if (helper == null)
			return;
		helper.fastScrollShown = fastScrollThumbShow;
		View thumbView = helper.thumbView;
		FabAnimator fabAnimator = helper.fabAnimator;
		// Hiding only slides the thumb out and skips the layout and bounds updates below.
		if (!fastScrollThumbShow) {
			fabAnimator.slideOut(thumbView);
			return;
		}
		// Showing sets the thumb's minimum touch size from a dimension resource and relays out.
		// Animation and position updates run only while the helper is attached.
		helper.minTouchTargetSize = VResUtils.getDimensionPixelSize(helper.context, R.dimen.vfastscroll_min_touch_target_size_rom13_5);
		helper.updateLayout();
		if (helper.attached) {
			fabAnimator.fadeIn(thumbView);
			helper.updateBounds();
			helper.updatePosition();
		}
	}

	@Override
	public void setFoldPageMargin(int foldPageMargin) {
		if (getIndentHelper() != null)
			getIndentHelper().setFoldPageMargin(foldPageMargin);
	}

	/**
	 * Sets grid or list mode. false not grid indentation，true grid indentation.
	 */
	@Override
	public void setGridIndent(boolean gaussianGrid) {
		if (getIndentHelper() != null)
			getIndentHelper().setGridIndent(gaussianGrid);
	}

	@Override
	public void setIndentType(int indentType) {
		if (getIndentHelper() != null)
			getIndentHelper().setIndentType(indentType);
	}

	@Override
	public void setLeftSplitScreen(boolean leftSplit) {
		if (getIndentHelper() != null)
			getIndentHelper().setLeftSplitScreen(leftSplit);
	}

	@Override
	public void setOffset(int offset) {
		if (getIndentHelper() != null)
			getIndentHelper().setOffset(offset);
	}

	/**
	 * Sets the animation delta.
	 */
	public void setPopupViewAnimationDelta(int popupAnimationDelta) {
		FastScrollHelper helper = fastScrollHelper;
		if (helper == null)
			return;
		helper.popupAnimationDelta = popupAnimationDelta;
	}

	/**
	 * Sets the color of the scroll bar.
	 */
	public void setScrollBarColor(int scrollbarColor) {
		FastScrollHelper helper = fastScrollHelper;
		if (helper == null)
			return;
		// The bar and the popup share one color, and the background is rebuilt for the anchor
		// view's current layout direction.
		helper.scrollBarColor = scrollbarColor;
		helper.popupColor = scrollbarColor;
		View scrollerView = helper.anchorView;
		helper.scrollBarDrawable = FastScrollUtils.createPopupBackground(scrollerView.getContext(), scrollerView.getLayoutDirection(), scrollbarColor);
		helper.scrollBarView.setBackground(helper.scrollBarDrawable);
	}

	/**
	 * Sets whether the scroll bar will be enabled.
	 */
	public void setScrollBarEnabled(boolean enabled) {
		if (fastScrollHelper == null) {
			FastScrollerBuilder builder = new FastScrollerBuilder(this);
			builder.setPadding(0);
			builder.loadResources();
			fastScrollHelper = builder.build();
		}
		fastScrollHelper.setScrollBarEnabled(enabled);
	}

	public void setScrollBarShow(boolean scrollbarShow) {
		FastScrollHelper helper = fastScrollHelper;
		if (helper == null)
			return;
		helper.scrollBarShown = scrollbarShow;
		View scrollbarView = helper.scrollBarView;
		FabAnimator fabAnimator = helper.fabAnimator;
		if (!scrollbarShow) {
			fabAnimator.fadeOut(scrollbarView);
			return;
		}
		// Uses the scrollbar's own minimum touch dimension, unlike the thumb path, and fades in
		// with notification only while attached.
		helper.minTouchTargetSize = VResUtils.getDimensionPixelSize(helper.context, R.dimen.vfastscroll_min_touch_target_scrollbar_size_rom13_5);
		helper.updateLayout();
		if (helper.attached) {
			fabAnimator.fadeInAndNotify(scrollbarView);
			helper.updateBounds();
			helper.updatePosition();
		}
	}

	@Override
	public void setSplitScreen(boolean splitScreen) {
		if (getIndentHelper() != null)
			getIndentHelper().setSplitScreen(splitScreen);
	}

	/**
	 * Sets whether the text popup should be shown or not.
	 */
	public void setTextPopupViewEnabled(boolean textPopupEnabled) {
		FastScrollHelper helper = this.fastScrollHelper;
		if (helper == null)
			return;
		helper.textPopupEnabled = textPopupEnabled;
	}

	public View getView() {
		// Returns this view, which serves as the GridManager key in the constructor and in
		// getGridRule.
		return this;
	}
}
