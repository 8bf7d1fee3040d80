/*
 * Maps each wallet list item class to its row layout resource. The header, card, text, empty and
 * foldable list items each get their own layout. The classes are tested with instanceof in that
 * order, and the first match wins.
 */
package app.wallet.holder;

import android.view.View;

import listitem.ListItem;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import j6.ZenroNexCardItem;
import j6.ZenroNexEmptyItem;
import j6.ZenroNexFoldableListItem;
import j6.ZenroNexHeaderItem;
import j6.ZenroNexTextItem;
import com.evmerel.account.R;

public final class ZenroNexTypeFactory extends ItemTypeMapper {
    @Override
    public final BaseViewHolder createViewHolder(int type, View itemView) {
        throw null;
    }

    @Override
    public final int getLayoutId(ListItem listItem) {
        if (listItem instanceof ZenroNexHeaderItem) {
            return R.layout.shift_wallet_header_item;
        }
        if (listItem instanceof ZenroNexCardItem) {
            return R.layout.shift_wallet_card_item;
        }
        if (listItem instanceof ZenroNexTextItem) {
            return R.layout.shift_wallet_text_item;
        }
        if (listItem instanceof ZenroNexEmptyItem) {
            return R.layout.shift_wallet_empty_item;
        }
        if (listItem instanceof ZenroNexFoldableListItem) {
            return R.layout.shift_wallet_foldable_list_item;
        }
        // Any other item, including null, yields 0, which is not a valid layout resource id.
        return 0;
    }

    @Override
    public final int getViewType(int layoutResId) {
        throw null;
    }
}
