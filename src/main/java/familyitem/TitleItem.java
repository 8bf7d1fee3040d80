/*
 * Immutable row holding one title text. Items with the same text, including two null texts, are
 * equal, and every instance shares the type key TitleItem.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class TitleItem extends ListItem {
    public final String text;

    /**
     * A null text is accepted and stored as it is.
     */
    public TitleItem(final String text) {
        this.text = text;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TitleItem.class != o.getClass()) {
            return false;
        }
        final TitleItem titleItem = (TitleItem) o;
        return Objects.equals(this.text, titleItem.text);
    }

    @Override
    public String getItemType() {
        return TitleItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.text);
    }
}
