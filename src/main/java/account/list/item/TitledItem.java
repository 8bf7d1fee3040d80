/*
 * Immutable title row. Two rows are equal when both title and level match, yet every instance
 * shares a single row type.
 */
package account.list.item;

public final class TitledItem extends listitem.ListItem {
    public final int level;
    public final String title;

    
    public TitledItem(String title, int level) {
        this.title = title;
        this.level = level;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TitledItem.class == obj.getClass()) {
            TitledItem maTitleBean = (TitledItem) obj;
            // String.equals is called on this item's title, and the level must match too.
            return this.title.equals(maTitleBean.title) && maTitleBean.level == this.level;
        }
        return false;
    }

    @Override // listitem.ListItem
    public String getItemType() {
        // The row type is the bare class name, so all titled rows share one type whatever their
        // title or level.
        return TitledItem.class.getSimpleName();
    }
}
