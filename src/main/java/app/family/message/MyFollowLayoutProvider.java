/*
 * Maps the follow list's items to row layouts: an AuthMemberItem gets the member row and a
 * FooterItem gets the add row. Any other item, null included, returns 0.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import familyitem.AuthMemberItem;
import familyitem.FooterItem;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;

public final class MyFollowLayoutProvider extends ItemTypeMapper {
    @Override
    public final int getLayoutId(ListItem item) {
        if (item instanceof AuthMemberItem) {
            return R.layout.view_my_follow_item;
        } else if (item instanceof FooterItem) {
            return R.layout.view_my_follow_add_item;
        }
        return 0;
    }

    @Override
    public final int getViewType(int layoutId) {
        throw null;
    }

    @Override
    public final BaseViewHolder createViewHolder(int layoutId, View view) {
        throw null;
    }
}
