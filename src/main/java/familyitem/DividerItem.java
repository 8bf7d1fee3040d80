/*
 * Field-less divider row whose type key is its simple class name.
 */
package familyitem;

import listitem.ListItem;

public final class DividerItem extends ListItem {
    @Override
    public String getItemType() {
        return DividerItem.class.getSimpleName();
    }
}
