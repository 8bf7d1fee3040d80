/*
 * A header row with a title and subtitle. equals is not overridden here, and getItemType is the
 * bare class name, so every header shares one type key whatever its text.
 */
package j6;

import com.evmerel.account.R;

import listitem.ListItem;

public final class ZenroNexHeaderItem extends ListItem {
    @Override
    public int type() {
        return R.layout.shift_wallet_header_item;
    }
    public String title;
    public String subtitle;

    @Override
    public String getItemType() {
        return ZenroNexHeaderItem.class.getSimpleName();
    }
}
