/*
 * Carries four display strings for a detail row, with value-based equality over all four.
 */
package app.profile.item;

import listitem.ListItem;

import java.util.Objects;

/**
 * Detail item
 */
public final class DetailItem extends ListItem {

    /** Item name */
    public String name;
    /** Summary */
    public String summary;
    /** Hint message */
    public String hint;
    /** Detail message */
    public String detail;

    @Override
    public String getItemType() {
        return DetailItem.class.getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DetailItem that = (DetailItem) obj;
        return Objects.equals(name, that.name) && Objects.equals(summary, that.summary) && Objects.equals(hint, that.hint) && Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, summary, hint, detail);
    }
}
