/*
 * An immutable title row whose fields are all set once by its single constructor.
 */
package app.profile.item;

import listitem.ListItem;

import java.util.Objects;

/**
 * Title item
 */
public final class TitleItem extends ListItem {

    public TitleItem(int itemId, String title, boolean clickable) {
        this.itemId = itemId;
        this.title = title;
        this.clickable = clickable;
    }

    /** Item Id */
    public final int itemId;
    /** Title */
    public final String title;
    /** If the item is clickable */
    public final boolean clickable;

    /**
     * Every TitleItem shares one type string, whatever its id or title.
     */
    @Override
    public String getItemType() {
        return TitleItem.class.getSimpleName();
    }

    /**
     * Only title decides equality and hashCode, so items with different itemId or clickable values
     * but the same title are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TitleItem titleItem = (TitleItem) obj;
        return Objects.equals(title, titleItem.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title);
    }
}
