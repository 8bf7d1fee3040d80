/*
 * Field-less loading row whose type key is its simple class name.
 */
package familyitem;

import listitem.ListItem;

public final class LoadingItem extends ListItem {
    @Override
    public String getItemType() {
        return LoadingItem.class.getSimpleName();
    }

}
