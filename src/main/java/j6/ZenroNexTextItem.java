/*
 * A text row laid out with shift_wallet_text_item. Equality and hashing cover text, bold and
 * textSize, including text declared below them. getItemType appends hashCode, so changing any of
 * the three changes the type key.
 */
package j6;

import com.evmerel.account.R;

import java.util.Objects;

import listitem.ListItem;

public final class ZenroNexTextItem extends ListItem {
    public boolean bold;
    public int textSize;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ZenroNexTextItem that = (ZenroNexTextItem) o;
        return bold == that.bold && textSize == that.textSize && Objects.equals(text, that.text);
    }

    @Override
    public int type() {
        return R.layout.shift_wallet_text_item;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, bold, textSize);
    }

    public String text;

    @Override
    public String getItemType() {
        return ZenroNexTextItem.class.getSimpleName() + hashCode();
    }
}
