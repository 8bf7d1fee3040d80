/*
 * Scrolls views back to the top. List and scroll views are handled at once by scrollToTop.
 * scrollRecyclerToTop, called on the shared instance, measures how far a RecyclerView has scrolled
 * and posts a ScrollToTopRunnable that scrolls back by that amount with a shared PathInterpolator
 * over 1000 ms.
 */
package com.evmerel.account.base.utils;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.switchui.CommonUtils;

import com.vivo.ic.VLog;

public final class ScrollToTopHelper {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	public static volatile ScrollToTopHelper instance;
	public PathInterpolator scrollInterpolator;

	/**
	 * Uses the offset captured when it was posted, not one read when it runs. It does nothing
	 * unless the layout manager is a vertically scrolling LinearLayoutManager.
	 */
	public static final class ScrollToTopRunnable implements Runnable {
		public final PathInterpolator interpolator;
		public final RecyclerView recyclerView;
		public final int scrollOffset;

		public ScrollToTopRunnable(RecyclerView recyclerView, int scrollOffset, PathInterpolator pathInterpolator) {
			this.interpolator = pathInterpolator;
			this.recyclerView = recyclerView;
			this.scrollOffset = scrollOffset;
		}

		@Override // java.lang.Runnable
		public final void run() {
			RecyclerView recyclerView = this.recyclerView;
			LinearLayoutManager linearLayoutManager;
			if (recyclerView != null
					&& (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
				linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			} else {
				linearLayoutManager = null;
			}
			if (linearLayoutManager == null) {
				return;
			}
			if (!linearLayoutManager.canScrollVertically()) {
				return;
			}
			int screenHeight = DeviceInfo.screenHeight;
			StringBuilder sb = androidx.appcompat.widget.RequestTextHelpers.builderOf3(screenHeight, "screenHeight, ", " mScrollHeight, ");
			sb.append(this.scrollOffset);
			CommonUtils.logByMode("ScrollToTopHelper", sb.toString());
			int offset = this.scrollOffset;
			// Long distances jump first so the final smooth scroll stays short
			if (Math.abs(offset) > screenHeight * 10) {
				CommonUtils.logByMode("ScrollToTopHelper", "scroll so long");
				recyclerView.smoothScrollToPosition(0);
			} else if (Math.abs(offset) > screenHeight) {
				CommonUtils.logByMode("ScrollToTopHelper", "scroll so long");
				recyclerView.scrollBy(0, -screenHeight);
			}
			// Example with a screenHeight of 2000: an offset of 5000 first jumps up 2000 at once,
			// then smooth-scrolls up 5000. An offset of 1500 only smooth-scrolls. Above 20000, a
			// smooth scroll to position 0 starts before the same smooth scroll.
			recyclerView.smoothScrollBy(0, -this.scrollOffset, this.interpolator, 1000);
		}
	}

	public static ScrollToTopHelper getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (ScrollToTopHelper.class) {
			if (instance == null) {
				instance = new ScrollToTopHelper();
			}
		}
		return instance;
	}

	public static void scrollToTop(View view) {
		try {
			// A ListView is scrolled by invoking its scrollTopBack method by name. Any Throwable
			// from any branch is logged and swallowed, and other view types are left unchanged.
			if (view instanceof ListView) {
				FunctionUtils.invokeViewMethod(view, "scrollTopBack", null, null);
			} else if (view instanceof ScrollView) {
				((ScrollView) view).smoothScrollTo(0, 0);
			} else if (view instanceof NestedScrollView) {
				((NestedScrollView) view).smoothScrollTo(0, 0);
			}
		} catch (Throwable throwable) {
			VLog.e("ScrollToTopHelper", "scrollTopBack error: ", throwable);
		}
	}

	public final void scrollRecyclerToTop(RecyclerView recyclerView) {
		if (recyclerView == null) {
			return;
		}
		int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
		CommonUtils.logByMode("ScrollToTopHelper", "scrollHeight," + computeVerticalScrollOffset);
		// Created once and reused by every later call on this instance.
		if (this.scrollInterpolator == null) {
			this.scrollInterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);
		}
		recyclerView.post(new ScrollToTopRunnable(recyclerView, computeVerticalScrollOffset, this.scrollInterpolator));
	}
}
