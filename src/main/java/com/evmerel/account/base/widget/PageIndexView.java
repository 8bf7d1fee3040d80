/*
 * Shows one dot per page in a RecyclerView, drawing the current page with the selected drawable.
 * setPageList builds a PageIndexBean per fragment and sets the grid's span count to the page
 * count, so all dots share one row. setCurPageIndex then flags one bean and rebinds. The view and
 * its adapter hold the same list object, so bean changes reach the adapter without copying.
 * setCurPageIndex shows nothing until setPageList has filled the list.
 */
package com.evmerel.account.base.widget;


import com.evmerel.account.base.data.config.ConfigLogUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import app.switchui.CommonUtils;
import app.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PageIndexView extends LinearLayout {
    private static final String TAG = "PageIndexView";
    public final RecyclerView pageRecyclerView;
    public final PageIndexAdapter pageAdapter;
    public final ArrayList<PageIndexBean> pageList = new ArrayList<>();
    public final GridLayoutManager gridLayoutManager;

    public PageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.complete_page_index, this, true);
        pageRecyclerView = findViewById(R.id.rv_page_index);
        // 3 is only a starting value; setPageList replaces it with the page count.
        gridLayoutManager = new GridLayoutManager(context, 3);
        pageRecyclerView.setLayoutManager(gridLayoutManager);
        PageIndexAdapter adapter = new PageIndexAdapter();
        // The adapter inflates item views with this context, so it is set before the adapter is
        // attached.
        adapter.context = getContext();
        pageAdapter = adapter;
        pageRecyclerView.setAdapter(pageAdapter);

    }

    /**
     * An index outside the list leaves every dot unselected, for example index 5 with three pages.
     * Null entries are skipped.
     */
    public void setCurPageIndex(int curPageIndex) {
        ConfigLogUtils.logInt(curPageIndex, "setCurPageIndex(),curPageIndex=", TAG);
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i) != null) {
                if (i == curPageIndex) {
                    pageList.get(i).mSelectPage = true;
                } else {
                    pageList.get(i).mSelectPage = false;
                }
            }
        }
        CommonUtils.logByMode(TAG, "setCurPageIndex(),mPageList=" + pageList);
        pageAdapter.pageList = pageList;
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores null and single-page lists, so one page shows no dots. Beans are appended, not
     * replaced: calling this twice with three fragments leaves six beans and a span count of six.
     */
    public void setPageList(List<Fragment> fragmentList) {
        if (fragmentList != null && fragmentList.size() > 1) {
            for (Fragment fragment : fragmentList) {
                PageIndexBean pageIndexBean = new PageIndexBean();
                // Only BaseFragment instances get a name, the simple name of their runtime class.
                // Other fragments keep a null name, which only shows up in logs.
                if (fragment instanceof BaseFragment) {
                    pageIndexBean.mPageName = ((BaseFragment) fragment).getClass().getSimpleName();
                }
                pageIndexBean.mSelectPage = false;
                CommonUtils.logByMode(TAG, "pageIndexBean=" + pageIndexBean);
                pageList.add(pageIndexBean);
            }
            CommonUtils.logByMode(TAG, "mPageList=" + pageList);
            // With the default vertical grid, spans are columns, so one span per page puts every
            // dot in one row.
            gridLayoutManager.setSpanCount(pageList.size());
            pageAdapter.pageList = pageList;
            pageAdapter.notifyDataSetChanged();
        }
    }

    public final class PageIndexAdapter extends RecyclerView.Adapter {
        public ArrayList<PageIndexBean> pageList;
        public Context context;

        @Override
        public int getItemCount() {
            return pageList != null ? pageList.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params on the item's XML root are not
            // applied.
            View pageView = LayoutInflater.from(context).inflate(R.layout.complete_page_index_item, null, false);
            PageIndexViewHolder pageIndexViewHolder = new PageIndexViewHolder(pageView);
            pageIndexViewHolder.indexImage = pageView.findViewById(R.id.iv_page_index);
            return pageIndexViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageIndexViewHolder pageIndexViewHolder = (PageIndexViewHolder) holder;
            // Guards against binding before a list is set or after it shrinks.
            if (pageList != null && pageList.size() > 0 && position < pageList.size()) {
                PageIndexBean pageIndexBean = pageList.get(position);
                if (pageIndexBean != null) {
                    if (pageIndexBean.mSelectPage) {
                        pageIndexViewHolder.indexImage.setBackgroundResource(R.drawable.page_index_selected);
                    } else {
                        pageIndexViewHolder.indexImage.setBackgroundResource(R.drawable.page_index_unselected);
                    }
                }
            }
        }
    }

    public final class PageIndexViewHolder extends RecyclerView.ViewHolder {
        public ImageView indexImage;

        public PageIndexViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * mPageName is read only by toString, for logging.
     */
    public final class PageIndexBean {
        public String mPageName;
        public boolean mSelectPage;

        @Override
        public String toString() {
            return "PageIndexBean{" +
                    "mPageName='" + mPageName + '\'' +
                    ", mSelectPage=" + mSelectPage +
                    '}';
        }
    }
}
