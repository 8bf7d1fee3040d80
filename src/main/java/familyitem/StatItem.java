/*
 * Mutable statistics row with a label, an int value, a float ratio and two further int fields. All
 * five fields take part in equals and hashCode.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class StatItem extends ListItem {
    public String label;
    public int intValue;
    public float ratio;
    public int first;
    public int second;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || StatItem.class != o.getClass()) {
            return false;
        }
        final StatItem statItem = (StatItem) o;
        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // This matches how Objects.hash boxes the ratio.
        return this.intValue == statItem.intValue
                && Float.compare(statItem.ratio, this.ratio) == 0
                && this.first == statItem.first
                && this.second == statItem.second
                && Objects.equals(this.label, statItem.label);
    }

    @Override
    public String getItemType() {
        return StatItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.label, this.intValue, this.ratio, this.first, this.second);
    }
}
