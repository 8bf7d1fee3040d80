/*
 * RecyclerView adapter that shows a list of addresses, one row per entry in items, and reports the
 * row a user picks. onCreateViewHolder inflates the layout whose id getItemViewType returns, each
 * holder binds one AddressListItemBean, and both the row and its radio button get click listeners
 * that call selectListener.
 */
package address.list.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.InflateTextHelpers;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.oauth.activity.ShopAddressDialog;
import com.evmerel.account.feature.oauth.bean.AddressListItemBean;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.selection.VRadioButton;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public final class AddressListAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before any row or radio button is clicked, since both click listeners call it
     * without a null check.
     */
    public ShopAddressDialog.AddressSelectListener selectListener;
    /**
     * Entries are cast to AddressListItemBean in bind; after this list changes, RecyclerView must
     * be notified before it redraws.
     */
    public final ArrayList items = new ArrayList();

    public final class AddressViewHolder extends BaseViewHolder {
        public final AddressListAdapter adapter;
        public final View itemView;
        public final ImageView defaultAddressIcon;
        public final TextView provinceCityText;
        public final TextView detailAddressText;
        public final TextView nameAndPhoneText;

        public final VRadioButton radioButton;

        public AddressViewHolder(View view) {
            super(view);
            // Kept so the click listeners can reach selectListener through the holder.
            this.adapter = AddressListAdapter.this;
            this.itemView = view;
            this.defaultAddressIcon = (ImageView) view.findViewById(R.id.default_address_title);
            this.provinceCityText = (TextView) view.findViewById(R.id.province_city_data);
            this.detailAddressText = (TextView) view.findViewById(R.id.detail_address);
            this.nameAndPhoneText = (TextView) view.findViewById(R.id.receiver_name_phone);
            this.radioButton = (VRadioButton) view.findViewById(R.id.select_radio_btn);
            // Gives the row outline a rounded-rectangle shape sized by 12 dp converted to pixels.
            G2CornerUtil.setViewOutLineG2RoundRect(view, FunctionUtils.dp2px(12.0f));
        }

        @Override // viewholder.BaseViewHolder
        public void bind(Object obj) {
            View.OnClickListener addressSelectClickListener;
            int visibility;
            AddressListItemBean addressListItemBean = (AddressListItemBean) obj;
            ImageView imageView = this.defaultAddressIcon;
            if (addressListItemBean.isDefaultAddress()) {
                // 0 and 8 are View.VISIBLE and View.GONE, so on non-default rows the marker takes
                // no space.
                visibility = 0;
            } else {
                visibility = 8;
            }
            imageView.setVisibility(visibility);
            this.provinceCityText.setText(addressListItemBean.getProvince() + " " + addressListItemBean.getCity() + " " + addressListItemBean.getDistrict());
            this.detailAddressText.setText(addressListItemBean.getAddress());
            // The phone number is shown as returned by FunctionUtils.getSecretPhone rather than as
            // stored.
            this.nameAndPhoneText.setText(addressListItemBean.getReceiverName() + " " + FunctionUtils.getSecretPhone(addressListItemBean.getMobilePhone()));
            // A radio button tap only reports the item, without the explicit setChecked call the
            // row listener makes.
            addressSelectClickListener = new AddressItemClickListener(this, addressListItemBean);
            this.radioButton.setOnClickListener(addressSelectClickListener);
            // The same local is reused for the whole-row click, which also checks this row's radio
            // button before reporting.
            addressSelectClickListener = new AddressSelectClickListener(this, addressListItemBean);

            this.itemView.setOnClickListener(addressSelectClickListener);

        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Every row uses the same layout, and its resource id doubles as the view type handed to
        // onCreateViewHolder.
        return R.layout.shop_address_item_layout;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // Empty lists and null entries are skipped, so bind is never called with a null item.
        if (arrayList != null && !arrayList.isEmpty() && this.items.get(position) != null) {
            baseViewHolder.bind(this.items.get(position));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // i2 is the layout id returned by getItemViewType.
        return new AddressViewHolder(InflateTextHelpers.inflate(viewGroup, i2, viewGroup, false));
    }
}
