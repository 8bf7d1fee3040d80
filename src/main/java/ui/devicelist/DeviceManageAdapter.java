/*
 * Maps device-list items to layout ids and builds the matching view holders for the device
 * management list. getItemLayout chooses a layout from the item's type, and createViewHolder turns
 * that layout id back into a holder, so the two methods must agree on the same four layout ids.
 */
package ui.devicelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.listitem.VListContent;

import account.device.DeviceItem;
import account.device.TypedItem;

import app.device.DeviceManageAdapter.DeviceItemHolder;
import app.device.DeviceManageAdapter.HeaderViewHolder;
import app.device.ManageClickListener;

import footer.AddressFooterVisitable;
import itemtype.ItemTypeMapper;
import viewholder.BaseViewHolder;
import viewholder.FooterViewHolder;

import listitem.ListItem;

public final class DeviceManageAdapter extends ItemTypeMapper {
    @Override // itemtype.ItemTypeMapper
    public final BaseViewHolder createViewHolder(int i, View view) {
        if (i != R.layout.device_manage_list_item_shop && i != R.layout.device_manage_list_item_vivocom) {
            if (i == R.layout.device_manage_title_list_item) {
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
                headerViewHolder.title = (TextView) view.findViewById(R.id.tv_device_list_title);
                headerViewHolder.container = (ViewGroup) view.findViewById(R.id.title_layout);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_device_list_title);
                headerViewHolder.icon = imageView;
                // The title icon has no text, so it gets a content description, and its click
                // listener receives the whole header holder.
                imageView.setContentDescription(imageView.getContext().getString(R.string.device_manager_title_tips));
                imageView.setOnClickListener(new ManageClickListener(headerViewHolder));
                return headerViewHolder;
            }
            if (R.layout.adapter_page_footer_common_layout == i) {
                return new FooterViewHolder(view);
            }
            return null;
        }
        DeviceItemHolder deviceItemHolder = new DeviceItemHolder(view);
        deviceItemHolder.content = (VListContent) view.findViewById(R.id.device_list_item);
        // Night mode is applied to the icon with argument 0 only when the list content has an icon
        // view.
        if (deviceItemHolder.content.getIconView() != null) {
            FunctionUtils.setNightMode(0, deviceItemHolder.content.getIconView());
        }
        return deviceItemHolder;
    }

    @Override // itemtype.ItemTypeMapper
    public final int getItemLayout(ListItem listItem) {
        if (listItem instanceof DeviceItem) {
            // Signal 1 selects the shop layout; any other value selects the other device layout.
            if (((DeviceItem) listItem).signal != 1) {
                return R.layout.device_manage_list_item_vivocom;
            }
            return R.layout.device_manage_list_item_shop;
        }
        // Title items map to the header layout and footer visitables to the footer layout;
        // unmatched items fall through to 0.
        if (listItem instanceof TypedItem) {
            return R.layout.device_manage_title_list_item;
        }
        if (listItem instanceof AddressFooterVisitable) {
            return R.layout.adapter_page_footer_common_layout;
        }
        return 0;
    }

    @Override // itemtype.ItemTypeMapper
    public final int spanSize(int i) {
        throw null;
    }
}
