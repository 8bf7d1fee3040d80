/*
 * List item that holds an inner adapter, a separate list of inner items and a flag for whether
 * folding is on. The adapter and the list are set on their own and are joined only when
 * linkAdapterList runs, so it should be called after both setters.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.VisitableAdapter4;

import java.util.List;

/**
 * 可折叠的列表Item
 **/
public class ZenroNexFoldableListItem extends Visitable {

    private VisitableAdapter4 mInnerAdapter;
    private boolean mEnableFold;
    private List<Visitable> mInnerVisitable;

    /**
     * Static, so this layout id can be read without an instance; type() returns the same value.
     */
    public static final int TYPE = R.layout.ak_shift_wallet_list_foldable_item;

    public VisitableAdapter4 getInnerAdapter() {
        return mInnerAdapter;
    }

    public List<Visitable> getInnerVisitable() {
        return mInnerVisitable;
    }

    @Override
    public String getItemType() {
        return ZenroNexFoldableListItem.class.getSimpleName();
    }

    public boolean isEnableFold() {
        return mEnableFold;
    }

    /**
     * 绑定Adapter与List
     **/
    public void linkAdapterList() {
        // If either part is still null the call does nothing, so calling it before both setters
        // leaves the adapter without this data.
        if (mInnerAdapter != null && mInnerVisitable != null) {
            mInnerAdapter.setData(mInnerVisitable);
        }
    }

    public void setEnableFold(boolean enableFold) {
        mEnableFold = enableFold;
    }

    public void setInnerAdapter(VisitableAdapter4 innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public void setInnerVisitable(List<Visitable> innerVisitable) {
        mInnerVisitable = innerVisitable;
    }

    @Override
    public int type() {
        return TYPE;
    }
}
