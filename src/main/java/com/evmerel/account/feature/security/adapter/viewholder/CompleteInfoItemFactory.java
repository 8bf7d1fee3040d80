/*
 * Maps every list item to the single complete_info_item layout and builds a CompleteInfoViewHolder
 * for it. The icon, title and subtitle views are looked up once here, so binding does not have to
 * repeat findViewById.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import account.security.list.CompleteInfoAdapter;

public final class CompleteInfoItemFactory extends ItemTypeMapper {
    @Override
    public final int getLayoutByViewType(int viewType) {
        throw null;
    }

    @Override
    public final BaseViewHolder createViewHolder(int viewType, View view) {
        // viewType is ignored, which matches getItemLayout returning one layout for all items.
        CompleteInfoAdapter.CompleteInfoViewHolder completeInfoViewHolder = new CompleteInfoAdapter.CompleteInfoViewHolder(view);
        completeInfoViewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
        completeInfoViewHolder.title = (TextView) view.findViewById(R.id.tv_item_title);
        completeInfoViewHolder.subtitle = (TextView) view.findViewById(R.id.tv_item_title_sub);
        return completeInfoViewHolder;
    }

    @Override
    public final int getItemLayout(ListItem listItem) {
        return R.layout.complete_info_item;
    }
}
