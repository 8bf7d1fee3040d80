/*
 * Maps guardian message list items to their layouts: time header items get the time layout, and
 * request items get the request card layout.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;

import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import familyitem.GuardMsgItem;
import familyitem.GuardMsgTimeItem;
import listitem.ListItem;

public final class CdGuardMsgTypeMapper extends ItemTypeMapper {
    @Override
    public final int layoutFor(ListItem item) {
        if (item instanceof GuardMsgTimeItem) {
            return R.layout.layout_cd_guard_msg_time;
        }
        if (item instanceof GuardMsgItem) {
            return R.layout.layout_cd_guard_msg;
        }
        // Any other item, null included, maps to 0, which is not a layout resource.
        return 0;
    }

    @Override
    public final int spanSize(int viewType) {
        throw null;
    }

    @Override
    public final BaseViewHolder createHolder(int viewType, View view) {
        throw null;
    }
}
