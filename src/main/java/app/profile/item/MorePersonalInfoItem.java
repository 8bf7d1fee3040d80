/*
 * An information row with an id, title, label and an arrow flag that defaults to true, with
 * equality over all four fields.
 */
package app.profile.item;

import listitem.ListItem;

import java.util.Objects;

/**
 * Extra personal information item
 */
public final class MorePersonalInfoItem extends ListItem {

    /** Item id */
    public int itemId;
    /** Title */
    public String title;
    /** Label */
    public String label;
    /** Show right arrow */
    public boolean showArrow=true;

    /**
     * The type depends only on itemId: itemId 3 gives "MorePersonalInfoItem3", so items with the
     * same id share a type even when their text differs.
     */
    @Override
    public String getItemType() {
        return MorePersonalInfoItem.class.getSimpleName() + itemId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MorePersonalInfoItem that = (MorePersonalInfoItem) obj;
        return itemId == that.itemId &&
                showArrow == that.showArrow &&
                Objects.equals(title, that.title) &&
                Objects.equals(label, that.label);
    }

    /**
     * Hashes the four fields that equals compares, plus a trailing null slot, so equal items still
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(itemId, title, label, showArrow, null);
    }

    @Override
    public String toString() {
        return "MorePersonalInfoItem{" +
                "mItemId=" + itemId +
                ", mTitle='" + title + '\'' +
                ", mLabel='" + label + '\'' +
                ", mShowArrow=" + showArrow +
                ", mAuditSignature='null'" +
                '}';
    }
}
