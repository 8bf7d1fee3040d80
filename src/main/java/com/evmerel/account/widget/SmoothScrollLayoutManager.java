/*
 * A LinearLayoutManager that slows smooth scrolling and reports a vertical scroll offset built
 * from child heights it records after each layout pass. onLayoutCompleted fills childHeights,
 * which computeVerticalScrollOffset later sums, so the offset is only as exact as the heights
 * recorded so far.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ic.VLog;

import java.util.HashMap;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    // adapter position -> measured child height
    private HashMap<Integer, Integer> childHeights = new HashMap<>();

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // LinearSmoothScroller's default is 25f per densityDpi, so this is 12
                        // times slower. At 420 dpi it gives about 0.71 ms per pixel, so 1000
                        // pixels take about 714 ms.
                        return 300f / displayMetrics.densityDpi;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        VLog.d("SmoothScrollLayoutManager", "onLayoutCompleted");
        // super runs first so the children read below are those of the finished layout.
        super.onLayoutCompleted(state);
        // Heights are keyed by adapter position. Entries of positions no longer laid out stay in
        // the map.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // A null child is stored under its loop index with height 0.
            int height = view != null ? view.getHeight() : 0;
            childHeights.put(view != null ? getPosition(view) : i, height);
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Offset = minus the view's y, plus the stored heights of positions below
        // firstVisiblePosition. For example, first 2, heights 100 and 120, y of -30 gives 30 + 220
        // = 250. A missing height counts as 0, and any exception yields 0.
        int scrollOffset = 0;
        int childCount = getChildCount();
        if (childCount == 0) {
            return scrollOffset;
        }
        try {
            int firstVisiblePosition = findFirstVisibleItemPosition();
            View c = findViewByPosition(firstVisiblePosition);
            if (c != null) {
                // getY includes translationY, so an item being animated shifts the reported
                // offset.
                int top = (int) c.getY();
                scrollOffset = -top;
                for (int i = 0; i < firstVisiblePosition; i++) {
                    int height = childHeights.get(i) == null ? 0 : childHeights.get(i);
                    scrollOffset += height;
                }
            }

        } catch (Exception e) {
            VLog.e("SmoothScrollLayoutManager", "Exception, " + e);
            scrollOffset = 0;
        }
        return scrollOffset;
    }
}
