/*
 * Click handler for an address row's radio button: it passes the bound item to the adapter's
 * selection listener, reached through the holder, and does not set the button's checked state
 * itself.
 */
package address.list.ui;

import android.view.View;

import com.evmerel.account.feature.oauth.bean.AddressListItemBean;

public final class AddressItemClickListener implements View.OnClickListener {
    public final AddressListAdapter.AddressViewHolder holder;
    public final AddressListItemBean item;


    public AddressItemClickListener(AddressListAdapter.AddressViewHolder vholder, AddressListItemBean addressListItemBean) {
        this.holder=vholder;
        this.item=addressListItemBean;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.selectListener.onAddressSelected(item);
    }
}
