/*
 * RecyclerView adapter for an address selection list built from ListItem entries. Each item
 * reports its view type through AddressTypeFactory, and that view type is a layout resource id.
 * onCreateViewHolder inflates that layout and maps it to an address row, a title row or the common
 * page footer. Address rows receive this adapter's presenter, and binding hands the item at the
 * position to the holder's bind.
 */
package avatar.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.info.presenter.AddressSelectionPresenter;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;
import viewholder.FooterViewHolder;
import listitem.ListItem;
import personalinfo.AddressSelectionViewHolder;
import personalinfo.AddressTitleViewHolder;
import personalinfo.AddressTypeFactory;

public final class AddressSelectionAdapter extends RecyclerView.Adapter {

    /**
     * Handed to each address row holder created here; it is null until assigned, because nothing
     * in this class sets it.
     */
    public AddressSelectionPresenter presenter;

    /**
     * Backing list; the count, type and bind methods treat a null list as empty.
     */
    public ArrayList items;

    public AddressTypeFactory typeFactory;

    @Override
    public final int getItemCount() {
        int usize;
        List list = this.items;
        if (list != null) {
            usize = list.size();
        } else {
            usize = 0;
        }
        return usize;
    }

    @Override
    public final long getItemId(int position) {
        // The item's hashCode serves as its id, so items with equal hash codes share an id.
        return ((ListItem) this.items.get(position)).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item;
        List list = this.items;
        // With no items the view type is -1 rather than a factory-provided layout.
        if (list == null || list.size() <= 0) {
            item = null;
        } else {
            item = (ListItem) this.items.get(position);
        }
        return item != null ? item.type(this.typeFactory) : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        BaseViewHolder holder = (BaseViewHolder) h;
        List list = this.items;
        if (list != null && list.size() > 0 && (ListItem) this.items.get(p) != null) {
            holder.bind(this.items.get(p));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        BaseViewHolder holder;
        AddressTypeFactory addressTypeFactory = this.typeFactory;
        // Throws NullPointerException here if typeFactory was never set, before any inflation
        // happens.
        addressTypeFactory.getClass();
        // The view type is used directly as the layout resource to inflate.
        View view = LayoutInflater.from(p.getContext()).inflate(viewType, p, false);
        if (viewType == R.layout.account_address_selection_list_item) {
            AddressSelectionViewHolder address = new AddressSelectionViewHolder(view);
            holder = address;
            address.presenter = presenter;
            ClickableTextView clickableTextView = (ClickableTextView) view.findViewById(R.id.tv_address_name);
            address.nameView = clickableTextView;
            address.divider = (TextView) view.findViewById(R.id.tv_address_selection);
            address.arrowView = (ImageView) view.findViewById(R.id.func_arrow);
        } else if (viewType == R.layout.account_address_title_item) {
            AddressTitleViewHolder title = new AddressTitleViewHolder(view);
            holder = title;
            title.titleView = (TextView) view.findViewById(R.id.tv_address_title);
            title.divider = view.findViewById(R.id.view_margin_top);
        } else {
            // The common page footer layout gets a FooterViewHolder with no extra view lookups and
            // no presenter.
            holder = R.layout.adapter_page_footer_common_layout == viewType ? new FooterViewHolder(view) : null;
        }
        return holder;
    }
}
