/*
 * Field-less footer row whose type key is its simple class name.
 */
package familyitem;

import listitem.ListItem;

public final class FooterItem extends ListItem {
    @Override
    public String getItemType() {
        return FooterItem.class.getSimpleName();
    }
}
