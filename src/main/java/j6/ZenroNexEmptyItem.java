/*
 * A list row for an empty state whose only identity is level, which defaults to 0. Equal levels
 * give equal items and the same type key. For example, level 0 hashes to Objects.hash(0), which is
 * 31, giving "ZenroNexEmptyItem31".
 */
package j6;

import com.evmerel.account.R;

import java.util.Objects;

import listitem.ListItem;

public final class ZenroNexEmptyItem extends ListItem {
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ZenroNexEmptyItem that = (ZenroNexEmptyItem) o;
        return level == that.level;
    }

    @Override
    public int type() {
        return R.layout.shift_wallet_empty_item;
    }
    public int level = 0;

    @Override
    public int hashCode() {
        return Objects.hash(level);
    }

    @Override
    public String getItemType() {
        return ZenroNexEmptyItem.class.getSimpleName() + hashCode();
    }
}
