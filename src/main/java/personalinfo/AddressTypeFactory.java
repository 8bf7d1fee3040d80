/*
 * Maps items of the address selection list to their layouts: selection rows, section titles and
 * the page footer.
 */
package personalinfo;

import android.view.View;

import footer.AddressFooterVisitable;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import app.profile.item.TitleItem;
import com.evmerel.account.R;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;

public final class AddressTypeFactory extends ItemTypeMapper {

    public int itemViewType(int layoutId) {
        throw null;
    }

    @Override
    public int layoutFor(ListItem visitable) {
        // The checks are tried in order and the first match wins; an item of any other type yields
        // 0, which names no layout resource.
        if (visitable instanceof AddressSelectionItemVisitable) {
            return R.layout.account_address_selection_list_item;
        } else if (visitable instanceof TitleItem) {
            return R.layout.account_address_title_item;
        } else if (visitable instanceof AddressFooterVisitable) {
            return R.layout.adapter_page_footer_common_layout;
        }

        return 0;
    }

    @Override
    public BaseViewHolder createHolder(int layoutId, View view) {
        throw null;
    }
}
