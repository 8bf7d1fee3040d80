package listitem;

import itemtype.ItemTypeMapper;

/**
 * An item of a list adapter: its type name, and the view type (layout) the adapter shows it with.
 * Its older twin is com.evmerel.account.bean.Visitable.
 */
public abstract class ListItem {

    /** Returns the item's type name (its simple class name unless the item says otherwise). */
    public String getItemType() {
        return getClass().getSimpleName();
    }

    /** Returns the item's view type; 0 unless the item names its layout. */
    public int type() {
        return 0;
    }

    /** Returns the item's view type (its layout id) as the mapper gives it. */
    public int type(ItemTypeMapper mapper) {
        return mapper.getItemLayout(this);
    }
}
