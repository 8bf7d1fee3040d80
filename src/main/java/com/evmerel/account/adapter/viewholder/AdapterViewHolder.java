package com.evmerel.account.adapter.viewholder;

import com.evmerel.account.bean.Visitable;

/**
 * Maps the list elements of the older list screens to their view types.
 */
public interface AdapterViewHolder {

    /** Returns the view type of the element. */
    int typeOf(Visitable visitable);
}
