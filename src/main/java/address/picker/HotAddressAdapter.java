/*
 * Adds one extra row at position 0 to the grouped list, holding a label for each group key in
 * viewModel.dataSet. Every other row shifts down by one and is bound by the superclass, and the
 * index lookups are shifted to match. The extra row's labels are TextViews added at bind time to a
 * ConstraintLayout and laid out by a Flow. Clicking a label searches itemGroups for a child with
 * that name, then selects its parent at level 0 and the child at level 1.
 */
package address.picker;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import app.selector.ListSelectorDrawable;
import app.tree.Item;
import app.tree.ItemIndex;

import java.util.List;

public final class HotAddressAdapter extends AddressListAdapter {
    @Override // address.picker.AddressListAdapter
    public final int getOffsetForSection(int i) {
        int offsetForSection = super.getOffsetForSection(i);
        if (i == 0) {
            return 0;
        }
        return offsetForSection + 1;
    }

    @Override // address.picker.AddressListAdapter
    public final int getPositionForItemName(String str) {
        int positionForItemName = super.getPositionForItemName(str);
        if (positionForItemName == 0) {
            return 0;
        }
        return positionForItemName + 1;
    }

    @Override // address.picker.AddressListAdapter
    public final int getSectionForPosition(int i) {
        if (i == 0) {
            return 0;
        }
        return super.getSectionForPosition(i - 1);
    }

    @Override // address.picker.AddressListAdapter
    public final int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override // address.picker.AddressListAdapter
    public final int getItemViewType(int i) {
        // The first row holds the hot addresses.
        return (i == 0 ? AddressViewModel.ViewType.HOT : AddressViewModel.ViewType.NORMAL).value();
    }

    @Override // address.picker.AddressListAdapter
    public final void onBindViewHolder(AddressListAdapter.AddressItemHolder addressItemHolder, int position) {
        AddressViewModel addressViewModel = this.viewModel;
        if (addressViewModel.dataSet.groupKeys == null) {
            return;
        }
        if (getItemViewType(position) != AddressViewModel.ViewType.HOT.value()) {
            super.onBindViewHolder(addressItemHolder, position - 1);
            return;
        }
        Context context = this.context;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_padding_bottom) + context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone);
        int dimensionPixelSize3 = context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding);
        View view = addressItemHolder.itemView;
        // The extra row has no top padding, unlike list rows.
        view.setPadding(dimensionPixelSize, 0, dimensionPixelSize2, dimensionPixelSize3);
        ItemIndex itemIndex = addressViewModel.dataSet;
        String[] groupKeys = itemIndex.groupKeys;
        int length;
        if (groupKeys == null) {
            length = 0;
        } else {
            length = groupKeys.length;
        }
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.hot_container);
        Flow flow = (Flow) view.findViewById(R.id.hot_flow);
        // The rebuild is skipped when the Flow already references as many ids as there are keys.
        // Only the counts are compared, so a different key set of the same length keeps the labels
        // already shown.
        if (flow.getReferencedIds().length == length) {
            return;
        }
        // Removes the labels from the last build before the Flow's references are cleared.
        for (int i = 0; i < flow.getReferencedIds().length; i++) {
            View child = layout.findViewById(flow.getReferencedIds()[i]);
            if (child != null) {
                layout.removeView(child);
            }
        }
        flow.setReferencedIds(new int[0]);
        int dimensionPixelSize4 = context.getResources().getDimensionPixelSize(R.dimen.vigour_address_hot_item_height);
        int[] ids = new int[length];
        for (int i = 0; i < length; i++) {
            final TextView textView = new TextView(context);
            Context textContext = textView.getContext();
            Resources resources = textView.getResources();
            int color = resources.getColor(R.color.vigour_address_item_click_color, null);
            textView.setBackground(new ListSelectorDrawable(textContext, color));
            VReflectionUtils.setNightMode(textView, 0);
            final String str = itemIndex.groupKeys[i];
            textView.setHeight(dimensionPixelSize4);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(str);
            // An empty key still gets a label that takes its place in the Flow, but with no
            // weight, colour or click handler.
            if (!TextUtils.isEmpty(str)) {
                VTextWeightUtils.setTextWeight60(textView);
                VAddressManager.Style outer = this.colors;
                textView.setTextColor(context.getResources().getColor(outer.builder.normalTextColor, null));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        AddressViewModel addressViewModel2 = HotAddressAdapter.this.viewModel;
                        String text = str;
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        ArrayMap<String, List<Item>> arrayMap = addressViewModel2.dataSet.itemGroups;
                        if (arrayMap == null) {
                            // A null group map is swapped for an empty one, so the loop runs zero
                            // times and the click selects nothing.
                            arrayMap = new ArrayMap<>();
                        }
                        // For a matching child, the click selects its parent at level 0 and the
                        // child at level 1. The first match ends the search, so later groups
                        // are not searched.
                        for (List<Item> list : arrayMap.values()) {
                            if (list != null) {
                                for (Item item : list) {
                                    Item findItemByName = ItemIndex.findItemByName(text, item.getItemGroups());
                                    if (findItemByName != null) {
                                        addressViewModel2.select(0, item);
                                        addressViewModel2.select(1, findItemByName);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // The Flow refers to views by id, so each label needs a generated id. setReferencedIds
            // runs on every pass, so until the last pass the array still holds 0 for labels not
            // yet added.
            textView.setId(View.generateViewId());
            ids[i] = textView.getId();
            layout.addView(textView);
            flow.setReferencedIds(ids);
        }
    }

    @Override // address.picker.AddressListAdapter
    public final AddressListAdapter.AddressItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == AddressViewModel.ViewType.HOT.value()) {
            view = InflateTextHelpers.inflate(viewGroup, R.layout.vigour_address_dialog_hot, viewGroup, false);
            TextView textView = (TextView) view.findViewById(R.id.hot_text);
            Context context = this.context;
            VAddressManager.Style outer = this.colors;
            textView.setTextColor(context.getResources().getColor(outer.builder.titleTextColor, null));
            VReflectionUtils.setNightMode(textView, 0);
        } else {
            view = InflateTextHelpers.inflate(viewGroup, R.layout.vigour_address_dialog_item, viewGroup, false);
        }
        return new AddressListAdapter.AddressItemHolder(view);
    }

    public HotAddressAdapter(Context context, int i, AddressViewModel addressViewModel, VAddressManager.Style outer) {
        super(context, i, addressViewModel, outer);
    }
}
