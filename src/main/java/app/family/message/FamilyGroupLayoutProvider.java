/*
 * Maps each item class of the family group screen to its row layout. The instanceof checks run in
 * order, and the first match decides.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import familyitem.CountItem;
import familyitem.DividerItem;
import familyitem.FamilyGroupItem;
import familyitem.PlaceholderItem;
import familyitem.StatItem;
import familyitem.ToggleItem;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;

public final class FamilyGroupLayoutProvider extends ItemTypeMapper {
    @Override
    public final int getLayoutId(ListItem item) {
        if (item instanceof DividerItem) {
            return R.layout.family_group_blank;
        } else if (item instanceof ToggleItem) {
            return R.layout.family_group_title_item;
        } else if (item instanceof CountItem) {
            return R.layout.family_group_deal_msg_item;
        } else if (item instanceof PlaceholderItem) {
            return R.layout.family_group_space_view;
        } else if (item instanceof StatItem) {
            return R.layout.family_group_text_item;
        } else if (item instanceof FamilyGroupItem) {
            return R.layout.family_group_list_member_item;
        }
        // Items of any other class get 0. Null also lands here, because instanceof is false for
        // null.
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
