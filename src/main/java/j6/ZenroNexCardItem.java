/*
 * A list row for one card, laid out with shift_wallet_card_item. Equality and hashing both use
 * cardNo, cardTitle and cardSubtitle. getItemType appends hashCode to the class name, so equal
 * cards share one type key, and changing any of the three fields changes the key.
 */
package j6;

import com.evmerel.account.R;

import java.util.Objects;

import listitem.ListItem;

public final class ZenroNexCardItem extends ListItem {
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ZenroNexCardItem that = (ZenroNexCardItem) o;
        return Objects.equals(cardNo, that.cardNo) && Objects.equals(cardTitle, that.cardTitle) && Objects.equals(cardSubtitle, that.cardSubtitle);
    }

    @Override
    public int type() {
        return R.layout.shift_wallet_card_item;
    }
    public String cardNo;
    public String cardTitle;
    public String cardSubtitle;

    @Override
    public int hashCode() {
        return Objects.hash(cardNo, cardTitle, cardSubtitle);
    }

    @Override
    public String getItemType() {
        return ZenroNexCardItem.class.getSimpleName() + hashCode();
    }
}
