/*
 * A list item with no data that maps to the blank layout and uses its simple class name as its
 * type key.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

public class AccountMainBlankBean extends Visitable {
    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return R.layout.account_main_blank;
    }
}
