/*
 * A field-less row whose type string is the class name, '@' and hashCode() in hex.
 */
package app.profile.item;

import listitem.ListItem;

/**
 * Plain item
 */
public final class PlainItem extends ListItem {

    @Override
    public String getItemType() {
        return PlainItem.class.getName() + '@' + Integer.toHexString(hashCode());
    }
}
