/*
 * Row whose tag is always "solo". As a result, every SoloItem equals every other, and they all
 * share one hash and one type key.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class SoloItem extends ListItem {
    public final String tag;

    /**
     * This is the only constructor, so tag never differs between instances.
     */
    public SoloItem() {
        this.tag = "solo";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SoloItem.class != o.getClass()) {
            return false;
        }
        final SoloItem solo = (SoloItem) o;
        return Objects.equals(this.tag, solo.tag);
    }

    @Override
    public String getItemType() {
        return SoloItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.tag);
    }
}
