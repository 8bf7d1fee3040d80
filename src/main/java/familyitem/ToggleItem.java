/*
 * Mutable toggle row with a checked flag, text and position. All three fields decide equality, and
 * every instance uses the same fixed type key, ToggleItem_0.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class ToggleItem extends ListItem {
    public boolean checked;
    public String text;
    public int position;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ToggleItem.class != o.getClass()) {
            return false;
        }
        final ToggleItem toggle = (ToggleItem) o;
        return this.checked == toggle.checked && this.position == toggle.position
                && Objects.equals(this.text, toggle.text);
    }

    @Override
    public String getItemType() {
        return ToggleItem.class.getSimpleName() + "_" + 0;
    }

    @Override
    public int hashCode() {
        // The constant 0 is hashed first, so the hash still depends only on text, checked and
        // position.
        return Objects.hash(0, this.text, this.checked, this.position);
    }
}
