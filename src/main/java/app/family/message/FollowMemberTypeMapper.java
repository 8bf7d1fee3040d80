/*
 * Chooses layouts for the followed members list: member items get the member layout, and MoreItem
 * entries get the add-entry layout.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;

import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import familyitem.AuthMemberItem;
import familyitem.MoreItem;
import listitem.ListItem;

public final class FollowMemberTypeMapper extends ItemTypeMapper {
    @Override
    public final int layoutFor(ListItem item) {
        if (item instanceof AuthMemberItem) {
            return R.layout.view_security_event_my_follow_member;
        }
        if (item instanceof MoreItem) {
            return R.layout.view_security_event_my_follow_add;
        }
        // Anything else, null included, maps to 0, which names no layout.
        return 0;
    }

    @Override
    public final int spanSize(int viewType) {
        throw null;
    }

    @Override
    public final BaseViewHolder createHolder(int viewType, View view) {
        throw null;
    }
}
