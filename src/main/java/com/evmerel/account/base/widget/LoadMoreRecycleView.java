/*
 * Adds a scroll listener that asks the attached BaseMessageAdapter for the next page once the list
 * can no longer move down. The check runs on every onScrolled callback. The adapter's hasMore,
 * loadingMore and footerThreshold values decide whether its LoadMoreListener is called.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import ui.recycler.BaseMessageAdapter;

public class LoadMoreRecycleView extends VRecyclerView {

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new LoadMoreScrollListener());
    }

    public void gridAttrParse(AttributeSet attrs, int widthSpec, int heightSpec) {
    }

    /**
     * 监听器：是否滚动到底部，如果是就去加载更多
     */
    public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Scroll state is ignored. RecyclerView also calls onScrolled with zero deltas after a
         * layout, so a list too short to scroll can trigger a load without any gesture.
         */
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Because of this cast, only a BaseMessageAdapter can be attached; any other adapter
            // type throws on the first scroll callback.
            BaseMessageAdapter adapter = (BaseMessageAdapter) getAdapter();
            boolean scrollable = recyclerView.canScrollVertically(1);// Vertical
            if (adapter != null) {
                // The loading flag is set before the callback, so the loadingMore check keeps
                // later scroll events from starting a second load while this one runs.
                if (!scrollable && adapter.getItemCount() >= adapter.footerThreshold
                        && adapter.hasMore && !adapter.loadingMore) {//不能上下滑动; 有加载更多item;可以加载更多; 当前不是正在加载中;
                    adapter.setLoadingMore(true);
                    BaseMessageAdapter.LoadMoreListener loadMoreListener = adapter.loadMoreListener;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

}
