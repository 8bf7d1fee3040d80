/*
 * Picks the privacy center row layout for each item. ToggleItem rows use the list item layout,
 * DefaultHeadItem rows use the header layout, and any other item gets 0.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.R;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import account.list.item.DefaultHeadItem;
import account.list.item.ToggleItem;

public final class PrivacyCenterAdapterFactory extends ItemTypeMapper {
    @Override
    public final int getItemLayout(ListItem item) {
        // ToggleItem is tested first, so an object passing both checks gets the list item layout.
        if (item instanceof ToggleItem) {
            return R.layout.account_privacy_center_list_item;
        }
        if (item instanceof DefaultHeadItem) {
            return R.layout.account_privacy_center_header;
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
