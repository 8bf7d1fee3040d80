/*
 * Serves a settings list with two row kinds, plain and switch, each with its own layout and holder
 * class. One view type is reported per SettingItem.ViewType constant, and each item maps to its
 * constant's ordinal. As a result the list only recycles a view into a row of the same kind, and
 * the tag cast in getView matches. getView picks the layout by that ordinal and reuses the cached
 * holder when a convertView arrives. It then copies the name plus either the title or the hint
 * from the item.
 */
package app.home.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.bean.SettingItem;

import java.util.ArrayList;

public final class SettingAdapter extends BaseAdapter {
    /**
     * Must be assigned before the list asks for rows, because getView inflates both layouts with
     * it.
     */
    public LayoutInflater inflater;
    public ArrayList items;

    @Override
    public int getViewTypeCount() {
        // Ordinals run from 0 to length minus 1, which is exactly the range the list expects from
        // getItemViewType.
        return SettingItem.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Entries that are not SettingItem, including null ones, fall back to the plain row type.
        return item instanceof SettingItem ? ((SettingItem) item).getViewType().ordinal() : SettingItem.ViewType.VIEW_TYPE_NORMAL.ordinal();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchViewHolder switchViewHolder;
        View convertView2 = convertView;
        int itemViewType = getItemViewType(position);
        // Entries must be SettingItem or null. Anything else fails this cast, even though
        // getItemViewType treats it as a plain row.
        SettingItem settingItem = (SettingItem) getItem(position);
        if (itemViewType == SettingItem.ViewType.VIEW_TYPE_NORMAL.ordinal()) {
            NormalViewHolder normalViewHolder = null;
            if (convertView2 == null) {
                convertView2 = this.inflater.inflate(R.layout.account_setting_list_item, parent, false);
                NormalViewHolder normalViewHolder2 = new NormalViewHolder();
                normalViewHolder2.name = convertView2.findViewById(R.id.setting_name);
                normalViewHolder2.label = convertView2.findViewById(R.id.setting_label);
                convertView2.setTag(normalViewHolder2);
                normalViewHolder = normalViewHolder2;
            } else {
                normalViewHolder = (NormalViewHolder) convertView2.getTag();
            }
            if (settingItem != null) {
                // Empty values skip setText, so a recycled row keeps the name or label it showed
                // before.
                if (!TextUtils.isEmpty((settingItem).getName())) {
                    (normalViewHolder).name.setText((settingItem).getName());
                }
                if (!TextUtils.isEmpty((settingItem).getTitle())) {
                    (normalViewHolder).label.setText((settingItem).getTitle());
                }
            }
        } else if (itemViewType == SettingItem.ViewType.VIEW_TYPE_SWITCH.ordinal()) {
            if (convertView2 == null) {
                convertView2 = this.inflater.inflate(R.layout.account_setting_list_switch_item, parent, false);
                SwitchViewHolder switchViewHolder2 = new SwitchViewHolder();
                switchViewHolder2.name = convertView2.findViewById(R.id.setting_name);
                switchViewHolder2.hint = convertView2.findViewById(R.id.tv_setting_hint);
                convertView2.setTag(switchViewHolder2);
                switchViewHolder = switchViewHolder2;
            } else {
                switchViewHolder = (SwitchViewHolder) convertView2.getTag();
            }
            if (settingItem != null) {
                if (!TextUtils.isEmpty(settingItem.getName())) {
                    switchViewHolder.name.setText(settingItem.getName());
                }
                // Unlike name, the hint is hidden when empty, so a stale hint from a reused row
                // never shows.
                if (!TextUtils.isEmpty(settingItem.getHint())) {
                    switchViewHolder.hint.setText(settingItem.getHint());
                    switchViewHolder.hint.setVisibility(View.VISIBLE);
                } else {
                    switchViewHolder.hint.setVisibility(View.GONE);
                }
            }
        }
        // For a view type other than the two handled ones, this is the incoming convertView
        // unchanged, which is null when nothing was recycled.
        return convertView2;
    }

    public static final class NormalViewHolder {
        public TextView name;
        public TextView label;
    }

    public static final class SwitchViewHolder {
        public TextView name;
        public TextView hint;
    }
}
