/*
 * Binds the device information card of the personal data page; the item carries no data, so the
 * row always gets the same title from resources and card style 1.
 */
package personalinfo;

import android.view.View;

import viewholder.BaseViewHolder;
import app.profile.item.EmptyItem;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

/**
 * 个人信息-设备信息
 */
public final class DeviceInfoViewHolder extends BaseViewHolder {
    public VListContent deviceInfoItem;

    public DeviceInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        EmptyItem item = (EmptyItem) data;
        CommonUtils.logByMode("PrivacyCenterViewHolder", "---bindViewData: ----");
        // The title is read through the application context from BaseLib rather than the row's own
        // context.
        String name = BaseLib.getContext().getResources().getString(R.string.personal_data_device_info_item);
        deviceInfoItem.setTitle(name);
        deviceInfoItem.setCardStyle(1);
    }

}
