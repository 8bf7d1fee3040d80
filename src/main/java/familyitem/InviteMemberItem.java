/*
 * Row holding one member name, bound to a fixed dialog item layout regardless of the mapper passed
 * in.
 */
package familyitem;

import listitem.ListItem;
import com.evmerel.account.R;
import itemtype.ItemTypeMapper;

public final class InviteMemberItem extends ListItem {
    public String memberName;

    /**
     * Leaves memberName null until a caller sets it.
     */
    public InviteMemberItem() {
    }

    public InviteMemberItem(final String memberName) {
        this.memberName = memberName;
    }

    @Override
    public int type(final ItemTypeMapper mapper) {
        return R.layout.dialog_invite_member_item_layout;
    }

    @Override
    public String getItemType() {
        return InviteMemberItem.class.getSimpleName();
    }
}
