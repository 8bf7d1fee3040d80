/*
 * Picks the layout for each item class in the security event list. The followed-members container,
 * the loading item, event cards, and two kinds of footer each get their own layout.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;

import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import familyitem.LoadingItem;
import familyitem.ListContainerItem;
import familyitem.SecurityEventItem;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;

public final class SecurityEventListTypeMapper extends ItemTypeMapper {

    @Override
    public final int spanSize(int viewType) {
        return viewType;
    }

    @Override
    public final BaseViewHolder createHolder(int viewType, View view) {
        return null;
    }

    @Override
    public final int layoutFor(ListItem item) {
        if (item instanceof ListContainerItem) {
            return R.layout.view_security_event_list_my_follow;
        }
        if (item instanceof LoadingItem) {
            return R.layout.view_security_event_list_example_card;
        }
        if (item instanceof SecurityEventItem) {
            return R.layout.view_security_event_list_common_card;
        }
        if (item instanceof FooterItem) {
            return R.layout.account_message_footer_item;
        }
        if (item instanceof FinishedFooterItem) {
            return R.layout.account_message_footer_finished_item;
        }
        // Unlisted items, null included, get 0, which names no layout.
        return 0;
    }
}
