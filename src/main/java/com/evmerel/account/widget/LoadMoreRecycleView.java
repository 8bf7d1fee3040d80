/*
 * A RecyclerView that adds its own scroll listener at construction and asks its LoadMoreAdapter
 * for more items when a scroll leaves the list unable to scroll further down. The adapter supplies
 * the gate: an item count at or above its threshold, canLoadMore true and isLoading false.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.adapter.LoadMoreAdapter;

public class LoadMoreRecycleView extends RecyclerView {
    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initScrollListener();
    }

    private void initScrollListener() {
        // RecycleView滑动监听，判断是否拉到最底，触发加载更多
        LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener();
        this.addOnScrollListener(loadMoreScrollListener);
    }

    public class LoadMoreScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any adapter set on this view must be a LoadMoreAdapter; another type throws
            // ClassCastException on the first scroll callback.
            LoadMoreAdapter adapter = (LoadMoreAdapter) getAdapter();
            if (adapter == null) {
                return;
            }

            // Direction 1 is downward, so this holds only at the bottom edge; onScrolled fires on
            // every scroll step, so the isLoading check is what keeps repeated bottom callbacks
            // from requesting again during a load.
            if (!recyclerView.canScrollVertically(1)) {
                // 条目数未达到阈值时不加载更多
                if (adapter.getItemCount() < adapter.getLoadMoreThreshold()) {
                    return;
                }
                if (adapter.canLoadMore() && !adapter.isLoading()) {
                    adapter.loadMore();
                }
            }
        }
    }
}
