/*
 * Click handler for a whole address row: it checks the row's radio button, then passes the bound
 * item to the adapter's selection listener, the same call the radio-button handler makes.
 */
package address.list.ui;

import android.view.View;

import com.evmerel.account.feature.oauth.bean.AddressListItemBean;

public final class AddressSelectClickListener implements View.OnClickListener {

    public final AddressListAdapter.AddressViewHolder holder;
    public final AddressListItemBean item;


    public AddressSelectClickListener(AddressListAdapter.AddressViewHolder vholder, AddressListItemBean addressListItemBean) {
        this.holder=vholder;
        this.item=addressListItemBean;
    }



    @Override
    public final void onClick(View view) {
        holder.radioButton.setChecked(true);
        this.holder.adapter.selectListener.onAddressSelected(item);
    }
}
