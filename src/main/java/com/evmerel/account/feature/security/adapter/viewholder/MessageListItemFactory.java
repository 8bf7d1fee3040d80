/*
 * Chooses row layouts for the AccountOauthAdapter list and builds the matching view holders. The
 * layout resource id doubles as the view type: getItemLayout returns it, getLayoutByViewType hands
 * it back unchanged, and createViewHolder compares against the same ids.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.R;
import com.torviria.widget.listitem.VListContent;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;
import account.security.list.AccountOauthAdapter;
import account.list.item.KeyedListItem;

public final class MessageListItemFactory extends ItemTypeMapper {
    @Override
    public final int getLayoutByViewType(int viewType) {
        return viewType;
    }

    @Override
    public final BaseViewHolder createViewHolder(int viewType, View view) {
        // Only this holder needs a child view looked up; the two footer layouts get holders with
        // no extra fields set.
        if (viewType == R.layout.oauth_app_item) {
            AccountOauthAdapter.OauthAppViewHolder oauthAppViewHolder = new AccountOauthAdapter.OauthAppViewHolder(view);
            oauthAppViewHolder.contentView = (VListContent) view.findViewById(R.id.oauth_manager_item_content);
            return oauthAppViewHolder;
        }
        if (viewType == R.layout.account_message_footer_item) {
            return new AccountOauthAdapter.OauthFooterViewHolder(view);
        }
        if (viewType == R.layout.account_message_footer_finished_item) {
            return new AccountOauthAdapter.OauthHeaderViewHolder(view);
        }
        // An unknown view type yields null. An item of a type not listed in getItemLayout gets 0,
        // which matches none of these ids.
        return null;
    }

    @Override
    public final int getItemLayout(ListItem item) {
        if (item instanceof KeyedListItem) {
            return R.layout.oauth_app_item;
        }
        if (item instanceof FooterItem) {
            return R.layout.account_message_footer_item;
        }
        if (item instanceof FinishedFooterItem) {
            return R.layout.account_message_footer_finished_item;
        }
        return 0;
    }
}
