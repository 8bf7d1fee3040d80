/*
 * Flattens an ArrayMap of section key to item list into one list, in map order, for a
 * RecyclerView. getItemAt walks the sections to find the item at a flat position. The offset, name
 * and section lookups convert between flat positions and sections for an index bar. On bind, the
 * row whose name equals selectedName gets the theme colour, a click passes the item and pickerType
 * to viewModel.select, and the index label appears only for expandable items. data is a public
 * field with no setter here, so it must be assigned before the lookups are used.
 */
package address.picker;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.InflateTextHelpers;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import app.selector.ListSelectorDrawable;
import app.tree.Item;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressItemHolder> implements AddressIndexSource {
    /**
     * Stays null until assigned; the map's key order sets both the row order and the section
     * numbers.
     */
    public ArrayMap<String, List<Item>> data;
    public final VAddressManager.Style colors;
    public final Context context;
    public final int pickerType;
    /**
     * Compared with equals against each bound name; it starts empty, so no row is highlighted at
     * first.
     */
    public String selectedName = "";
    public final AddressViewModel viewModel;

    public AddressListAdapter(Context context, int i, AddressViewModel addressViewModel, VAddressManager.Style colors) {
        this.pickerType = i;
        this.viewModel = addressViewModel;
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getOffsetForSection(int i) {
        int offset = 0;
        for (int section = 0; section < i; section++) {
            ArrayMap<String, List<Item>> arrayMap = this.data;
            List<Item> list = arrayMap.get(arrayMap.keyAt(section));
            offset += list == null ? 0 : list.size();
        }
        return offset;
    }

    @Override
    public int getPositionForItemName(String str) {
        int position = 0;
        if (this.data == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        for (List<Item> list : this.data.values()) {
            for (Item item : list) {
                if (str.equals(item.getName())) {
                    return position;
                }
                position++;
            }
        }
        return position;
    }

    @Override
    public final ArrayMap<String, List<Item>> getData() {
        return this.data;
    }

    @Override
    public int getSectionForPosition(int i) {
        if (i < 0) {
            return 0;
        }
        Item itemAt = getItemAt(i);
        if (itemAt == null || TextUtils.isEmpty(itemAt.getIndex())) {
            return -1;
        }
        return this.data.indexOfKey(itemAt.getIndex());
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        ArrayMap<String, List<Item>> arrayMap = this.data;
        if (arrayMap == null) {
            return 0;
        }
        int size = 0;
        for (List<Item> list : arrayMap.values()) {
            size += list.size();
        }
        return size;
    }

    /**
     * remaining counts items still to skip, 1-based. For example, sizes [3,2] with i=4: remaining
     * 5, 5-3=2>0 so it drops to 2, 2-2=0 so it returns list.get(1). A position past the end
     * returns null.
     */
    public final Item getItemAt(int i) {
        ArrayMap<String, List<Item>> arrayMap = this.data;
        if (arrayMap == null) {
            return null;
        }
        int remaining = i + 1;
        for (List<Item> list : arrayMap.values()) {
            if (remaining - list.size() <= 0) {
                return list.get(remaining - 1);
            }
            remaining -= list.size();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(AddressItemHolder addressItemHolder, int position) {
        if (this.data == null) {
            return;
        }
        final Item itemAt = getItemAt(position);
        if (itemAt == null) {
            return;
        }
        Context context = this.context;
        // The right padding is the tab bottom padding plus the side padding; the top and bottom
        // use the item padding.
        addressItemHolder.itemView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone), context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding), context.getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_padding_bottom) + context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone), context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding));
        String name = itemAt.getName();
        addressItemHolder.nameView.setText(name);
        TextView textView = addressItemHolder.nameView;
        VAddressManager.Style outer = this.colors;
        if (this.selectedName.equals(name)) {
            // themeColor is applied as a colour value, while normalTextColor and titleTextColor
            // are resource ids resolved through getColor.
            textView.setTextColor(outer.builder.themeColor);
        } else {
            textView.setTextColor(context.getResources().getColor(outer.builder.normalTextColor, null));
        }
        addressItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AddressListAdapter addressListAdapter = AddressListAdapter.this;
                // The listener captures this row's item, so a click reports the item that was
                // bound here.
                addressListAdapter.viewModel.select(addressListAdapter.pickerType, itemAt);
            }
        });
        if (!itemAt.isExpandable()) {
            // INVISIBLE keeps the label's space in the layout, unlike GONE.
            addressItemHolder.indexView.setVisibility(View.INVISIBLE);
            return;
        }
        addressItemHolder.indexView.setVisibility(View.VISIBLE);
        addressItemHolder.indexView.setText(itemAt.getIndex());
        addressItemHolder.indexView.setTextColor(context.getResources().getColor(outer.builder.titleTextColor, null));
    }

    @Override
    public AddressItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AddressItemHolder(InflateTextHelpers.inflate(viewGroup, R.layout.vigour_address_dialog_item, viewGroup, false));
    }

    /**
     * Gives every row a ListSelectorDrawable background in the item click colour and looks up the
     * two labels, null-checking each before styling.
     */
    public static final class AddressItemHolder extends RecyclerView.ViewHolder {
        public final TextView indexView;
        public final TextView nameView;

        public AddressItemHolder(View view) {
            super(view);
            VReflectionUtils.setNightMode(view, 0);
            Context context = view.getContext();
            Resources resources = view.getResources();
            int color = resources.getColor(R.color.vigour_address_item_click_color, null);
            view.setBackground(new ListSelectorDrawable(context, color));
            this.indexView = (TextView) view.findViewById(R.id.tv_index);
            this.nameView = (TextView) view.findViewById(R.id.tv_bottom_name);
            TextView textView = this.indexView;
            if (textView != null) {
                VReflectionUtils.setNightMode(textView, 0);
            }
            TextView textView2 = this.nameView;
            if (textView2 != null) {
                VTextWeightUtils.setTextWeight60(textView2);
                VReflectionUtils.setNightMode(this.nameView, 0);
            }
        }
    }
}
