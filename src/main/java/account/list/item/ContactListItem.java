/*
 * List row for a contact entry, bound to the ec_contact_list_item layout. Equality and hash cover
 * all five fields, so a change in any of them, including selection, counts as a different item.
 */
package account.list.item;

import com.evmerel.account.R;

import java.util.Objects;

public final class ContactListItem extends listitem.ListItem {
    public String title;
    public String subtitle;
    public String summary;
    public boolean selected;
    public String key;

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object == null || ContactListItem.class != object.getClass()) {
            return false;
        } else {
            boolean flag = true;
            ContactListItem contactListItem = (ContactListItem)object;
            // Every field must match, and string fields may be null on both sides.
            if(this.selected == contactListItem.selected && Objects.equals(this.title, contactListItem.title) && Objects.equals(this.subtitle, contactListItem.subtitle) && Objects.equals(this.summary, contactListItem.summary) && Objects.equals(this.key, contactListItem.key)) {
                return flag;
            } else {
                return false;
            }
        }
    }

    /**
     * The row type is tied to the key, for example key "a" gives "ContactListItem_a", and a null
     * key gives "ContactListItem_null".
     */
    @Override
    public String getItemType() {
        return ContactListItem.class.getSimpleName() + "_" + this.key;
    }

    @Override
    public final int hashCode() {
        // Uses the same five fields as equals, so equal items hash alike.
        return Objects.hash(new Object[]{this.title, this.subtitle, this.summary, Boolean.valueOf(this.selected), this.key});
    }

    @Override
    public final int type() {
        return R.layout.ec_contact_list_item;
    }
}
