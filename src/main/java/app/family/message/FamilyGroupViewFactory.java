/*
 * Maps list items to row layouts for the family group list. Member, title and solo items each get
 * their own layout, tested with instanceof in that order.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import familyitem.FamilyGroupItem;
import familyitem.SoloItem;
import familyitem.TitleItem;

public final class FamilyGroupViewFactory extends ItemTypeMapper {
    @Override
    public final int getLayoutId(ListItem item) {
        if (item instanceof FamilyGroupItem) {
            return R.layout.family_group_member_item;
        }
        if (item instanceof TitleItem) {
            return R.layout.family_group_add_member_item;
        }
        if (item instanceof SoloItem) {
            return R.layout.family_solo_group_add_item;
        }
        // Any other ListItem returns 0. So does null, since instanceof is false for null.
        return 0;
    }

    @Override
    public final int getViewType(int type) {
        throw null;
    }

    @Override
    public final BaseViewHolder createViewHolder(int viewType, View view) {
        throw null;
    }
}
