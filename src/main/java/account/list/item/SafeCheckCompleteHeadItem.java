/*
 * Stateless header row: all instances compare equal and share the fixed row type
 * "SafeCheckCompleteHeadItem".
 */
package account.list.item;

public final class SafeCheckCompleteHeadItem extends listitem.ListItem {
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SafeCheckCompleteHeadItem.class != object.getClass()) {
            return false;
        }
        return true;
    }

    @Override // listitem.ListItem
    public String getItemType() {
        return "SafeCheckCompleteHeadItem";
    }
}
