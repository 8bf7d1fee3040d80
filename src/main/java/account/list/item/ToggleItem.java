/*
 * Toggle row described by count, label and a fixed enabled flag. Equality and hash leave out the
 * checked state.
 */
package account.list.item;

import java.util.Objects;

public final class ToggleItem extends listitem.ListItem {
    /**
     * Final and always true, so the enabled comparison in equals never differs between instances.
     */
    public final boolean enabled = true;
    public boolean checked = false;
    public int count;
    public String label;

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object == null || ToggleItem.class != object.getClass()) {
            return false;
        } else {
            boolean flag = true;
            ToggleItem toggleItem = (ToggleItem)object;
            // checked is not compared, so two items that differ only in their checked state are
            // equal.
            if(this.count != toggleItem.count || this.enabled != toggleItem.enabled || !Objects.equals(this.label, toggleItem.label)) {
                flag = false;
            }

            return flag;
        }
    }

    @Override
    public String getItemType() {
        // For example, count 4 gives "ToggleItem_4", so the row type changes with the count.
        return ToggleItem.class.getSimpleName() + "_" + this.count;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.count), this.label, Boolean.valueOf(this.enabled)});
    }
}
