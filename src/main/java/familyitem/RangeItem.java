/*
 * Row holding a start, end and step, plus an optional mutable limit. Equality, hashing and the
 * type key derive only from start, end and step.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class RangeItem extends ListItem {
    public final int start;
    public final int end;
    public final int step;
    public int limit;

    /**
     * With this constructor, limit stays 0.
     */
    public RangeItem(final int start, final int end, final int step) {
        this.start = start;
        this.end = end;
        this.step = step;
    }


    /**
     * Here limit is the first argument, ahead of start, end and step.
     */
    public RangeItem(final int limit, final int start, final int end, final int step) {
        this.limit = limit;
        this.start = start;
        this.end = end;
        this.step = step;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || RangeItem.class != o.getClass()) {
            return false;
        }
        RangeItem rangeItem = (RangeItem) o;
        return this.start == rangeItem.start
                && Integer.valueOf(this.end).equals(Integer.valueOf(rangeItem.end))
                && Integer.valueOf(this.step).equals(Integer.valueOf(rangeItem.step));
    }

    @Override
    public String getItemType() {
        // The key embeds hashCode, so equal ranges share a key while unequal ones usually differ.
        // Two ranges that differ only in limit share one key.
        return RangeItem.class.getSimpleName() + hashCode();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.start, this.end, this.step);
    }
}
