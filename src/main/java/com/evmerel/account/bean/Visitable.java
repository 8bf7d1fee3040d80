/*
 * Base for list items whose view type is decided by an AdapterViewHolder: type(holder) passes this
 * item to holder.typeOf.
 */
package com.evmerel.account.bean;

import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

/**
 * @Description Visitor的element
 */
public abstract class Visitable {

    public abstract String getItemType();

    public int type(AdapterViewHolder adapterViewHolder) {
        return adapterViewHolder.typeOf(this);
    }

    @Deprecated
    public int type() {
        return 0;
    }
}
