/*
 * Shows a row of page dots in a RecyclerView grid, with the current page drawn using the selected
 * drawable. setPageList builds one PageIndexBean per fragment and sets the span count to the list
 * size so all dots sit on one row. setCurPageIndex then flips the selected flags and passes the
 * same list back to the adapter, which rebinds every dot. The view and its adapter hold the same
 * list object.
 */
package com.evmerel.account.widget;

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
import com.evmerel.account.fragment.PageFragment;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

public class PageIndexView extends LinearLayout {
    private RecyclerView pageRecycler;
    private PageAdapter pageAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Handed to pageAdapter by reference; filled by setPageList and changed in place by
     * setCurPageIndex.
     */
    private List<PageIndexBean> pageList = new ArrayList<>(); //pageIndexBean list

    public PageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.page_index_layout, this, true);
        pageRecycler = findViewById(R.id.page_index_recycle);
        // Starts with 3 columns; setPageList replaces this with the page count.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        pageRecycler.setLayoutManager(gridLayoutManager);
        pageAdapter = new PageAdapter(getContext());
        pageRecycler.setAdapter(pageAdapter);
    }

    /**
     * An index outside 0 to size - 1 leaves every page unselected, and null entries are skipped.
     * Before setPageList runs, this only notifies an empty list.
     */
    public void setCurPageIndex(int curPageIndex) {
        VLog.d("PageIndexView", "setCurPageIndex(),curPageIndex=" + curPageIndex);
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i) == null) {
                continue;
            }
            if (i == curPageIndex) {
                pageList.get(i).setSelected(true);
            } else {
                pageList.get(i).setSelected(false);
            }
        }
        VLog.d("PageIndexView", "setCurPageIndex(),mPageList=" + pageList);

        // The list is the same object the adapter already holds, so the notifyDataSetChanged
        // inside setPages is what redraws the dots.
        pageAdapter.setPages(pageList);
    }

    /**
     * Null lists and lists with a single fragment are ignored, so one page shows no dots.
     * Fragments that are not PageFragment still get a dot, with a null name.
     */
    public void setPageList(List<Fragment> pages) {
        if (pages != null && pages.size() > 1) {
            for (Fragment fragment : pages) {
                PageIndexBean pageIndexBean = new PageIndexBean();
                if (fragment instanceof PageFragment) {
                    pageIndexBean.setPageName(((PageFragment) fragment).getPageName());
                }
                pageIndexBean.setSelected(false);
                VLog.d("PageIndexView", "pageIndexBean=" + pageIndexBean);
                pageList.add(pageIndexBean);
            }
            VLog.d("PageIndexView", "mPageList=" + pageList);
            gridLayoutManager.setSpanCount(pageList.size()); //one column per page
            pageAdapter.setPages(pageList);
        }
    }

    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        public Context context;
        /**
         * The list passed to setPages, kept by reference; null until the first call, which
         * getItemCount reports as 0 items.
         */
        List<PageIndexBean> pages;

        public void setPages(List<PageIndexBean> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        public PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's XML layout params are not applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.page_item_layout, null, false);
            return new PageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // Positions past the end of the list bind nothing.
            if (pages != null && pages.size() > 0 && position < pages.size()) {
                holder.bind(pages.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return pages != null ? pages.size() : 0;
        }
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        ImageView indicatorImage;

        public PageViewHolder(View itemView) {
            super(itemView);
            indicatorImage = itemView.findViewById(R.id.indicator);
        }

        /**
         * A null bean leaves the image's background unchanged.
         */
        public void bind(PageIndexBean pageIndexBean) {
            if (pageIndexBean != null) {
                if (pageIndexBean.isSelected()) {
                    indicatorImage.setBackgroundResource(R.drawable.com_enter_page_select);
                } else {
                    indicatorImage.setBackgroundResource(R.drawable.com_enter_page_unselect);
                }
            }
        }
    }


    /**
     * Per-page state: in this class pageName is read only by toString for logging, and selected
     * picks the drawable in bind.
     */
    public class PageIndexBean {
        String pageName;
        boolean selected;

        public PageIndexBean() {

        }

        public boolean isSelected() {
            return selected;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }


        @Override
        public String toString() {
            return "PageIndexBean{" +
                    "mPageName='" + pageName + '\'' +
                    ", mSelectPage=" + selected +
                    '}';
        }
    }

}
