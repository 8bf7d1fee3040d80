/*
 * Field-less row that AuthItemConverter appends when more entries remain. Its type key is its
 * simple class name.
 */
package familyitem;

import listitem.ListItem;

public final class MoreItem extends ListItem {
    @Override
    public String getItemType() {
        return MoreItem.class.getSimpleName();
    }

}
