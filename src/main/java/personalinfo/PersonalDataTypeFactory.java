/*
 * Maps the five personal data item types to their layouts: basic info, safety info, device info,
 * section title and divider, each matching the item type its view holder in this package casts to.
 */
package personalinfo;

import android.view.View;

import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.ListItem;
import app.profile.item.DetailItem;
import app.profile.item.EmptyItem;
import app.profile.item.PlainItem;
import app.profile.item.SummaryItem;
import app.profile.item.ValueItem;
import com.evmerel.account.R;

/**
 * 个人信息TypeFactory
 */
public final class PersonalDataTypeFactory extends ItemTypeMapper {

    public int itemViewType(int layoutId) {
        throw null;
    }

    @Override
    public int layoutFor(ListItem visitable) {
        // The checks run in order and the first match wins, so an item that is an instance of more
        // than one listed type gets the earlier layout; any unlisted type yields 0.
        if (visitable instanceof DetailItem) {
            return R.layout.personal_data_base_info;
        } else if (visitable instanceof SummaryItem) {
            return R.layout.personal_data_safe_info;
        } else if (visitable instanceof EmptyItem) {
            return R.layout.personal_data_device_info;
        } else if (visitable instanceof ValueItem) {
            return R.layout.personal_data_title;
        } else if (visitable instanceof PlainItem) {
            return R.layout.personal_data_divider;
        }

        return 0;
    }

    @Override
    public BaseViewHolder createHolder(int layoutId, View view) {
        throw null;
    }
}
