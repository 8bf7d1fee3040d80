/*
 * A foldable list row holding a raw children list, a ZenroNexAdapter header and an expanded flag.
 * Equality and hashing cover all three fields, so toggling expanded or changing the children's
 * contents changes hashCode. Because getItemType appends hashCode, it changes the type key as
 * well.
 */
package j6;

import com.evmerel.account.R;

import app.zenronex.ui.ZenroNexAdapter;
import listitem.ListItem;

import java.util.ArrayList;
import java.util.Objects;

public final class ZenroNexFoldableListItem extends ListItem {
    public ArrayList children;
    public ZenroNexAdapter header;
    public boolean expanded;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ZenroNexFoldableListItem that = (ZenroNexFoldableListItem) o;
        return expanded == that.expanded && Objects.equals(children, that.children) && Objects.equals(header, that.header);
    }

    @Override
    public int type() {
        return R.layout.shift_wallet_foldable_list_item;
    }

    @Override
    public int hashCode() {
        return Objects.hash(children, header, expanded);
    }

    @Override
    public String getItemType() {
        return ZenroNexFoldableListItem.class.getSimpleName() + hashCode();
    }
}
