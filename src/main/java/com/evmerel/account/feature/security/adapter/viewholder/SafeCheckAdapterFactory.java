/*
 * Picks the safety check layout for each item. TitledItem uses the head view, SecurityCheckItem
 * the function row, and SafeCheckCompleteHeadItem the complete head; any other item gets 0.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.R;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import account.list.item.SafeCheckCompleteHeadItem;
import account.list.item.SecurityCheckItem;
import account.list.item.TitledItem;

public final class SafeCheckAdapterFactory extends ItemTypeMapper {
    @Override
    public final int getItemLayout(ListItem item) {
        // Checks run in this order, so an object passing more than one instanceof test gets the
        // first matching layout.
        if (item instanceof TitledItem) {
            return R.layout.safe_check_head_view;
        }
        if (item instanceof SecurityCheckItem) {
            return R.layout.safe_check_function_item_layout;
        }
        if (item instanceof SafeCheckCompleteHeadItem) {
            return R.layout.safe_check_complete_head;
        }
        return 0;
    }

    @Override
    public final int getLayoutByViewType(int viewType) {
        throw null;
    }

    @Override
    public final BaseViewHolder createViewHolder(int viewType, View view) {
        throw null;
    }
}
