/*
 * Placeholder item with no data, keyed by its class name and bound to the empty-item layout.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

/**
 * 空数据Item
 **/
public class ZenroNexEmptyItem extends Visitable {

    @Override
    public String getItemType() {
        return ZenroNexEmptyItem.class.getSimpleName();
    }

    @Override
    public int type() {
        return R.layout.ak_shift_wallet_list_empty_item;
    }
}
