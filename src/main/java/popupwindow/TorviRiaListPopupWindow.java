package popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list popup showing {@link DropDownListItem} titles under its anchor. Item clicks go to
 * the listener given with setOnItemClickListener; the adapter's items are the DropDownListItem
 * objects.
 */
public class TorviRiaListPopupWindow extends ListPopupWindow {
    public final Context context;
    public final ArrayList<DropDownListItem> itemList = new ArrayList<>();
    public final ItemAdapter adapter = new ItemAdapter();
    /** Widest an item may be; used when autoMaxWidth is off. */
    public int maxItemWidth;
    public boolean autoMaxWidth = true;
    /** Narrowest an item may be; used when autoMinWidth is off. */
    public int minItemWidth;
    public boolean autoMinWidth = true;
    /** Direction of the show animation. */
    public int animateDirection;
    /** Font scale level above which the item text stops growing. */
    public int fontSizeLimit;
    /** Last spring-effect state applied to the list. */
    public boolean isDismissing;
    public boolean autoDismissEnabled = true;
    /** Parent of the shown list view; set on show. */
    public View listViewParent;

    public TorviRiaListPopupWindow(Context context) {
        super(context);
        this.context = context;
        setAdapter(adapter);
    }

    /**
     * Replaces the items, numbering their positions, and refreshes the list.
     */
    public void setItemInfoList(List<DropDownListItem> items) {
        itemList.clear();
        if (items != null) {
            itemList.addAll(items);
        }
        refreshItems();
    }

    /**
     * Renumbers the items' positions and redraws the list.
     */
    public void refreshItems() {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).itemPos = i;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        if (!autoMaxWidth || !autoMinWidth) {
            int width = autoMaxWidth ? Math.max(minItemWidth, getWidth()) : maxItemWidth;
            if (!autoMinWidth) {
                width = Math.max(width, minItemWidth);
            }
            if (width > 0) {
                setContentWidth(width);
            }
        }
        super.show();
        ListView listView = getListView();
        listViewParent = listView != null ? (View) listView.getParent() : null;
    }

    /**
     * Dismisses the popup.
     */
    public void dismissInternal() {
        dismiss();
    }

    /**
     * Shows each item's title; disabled items can't be clicked.
     */
    public final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return itemList.get(position).itemId;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemList.get(position).itemEnable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            DropDownListItem item = itemList.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
            view.setTag(position);
            item.itemView = view;
            return view;
        }
    }
}
