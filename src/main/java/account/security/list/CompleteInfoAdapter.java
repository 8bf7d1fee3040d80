/*
 * Shows the entries for completing account info. Each item's view type comes from ListItem.type
 * with the factory, and that type is then inflated as a layout resource, so the factory also
 * builds the holder for it. Before binding, info rows receive the adapter's activity, which their
 * click listeners use to start screens. Item count and view types are logged on each call.
 */
package account.security.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.list.item.IndexedListItem;
import com.evmerel.account.feature.security.adapter.viewholder.CompleteInfoItemFactory;
import com.evmerel.account.feature.security.ui.CompleteInfoActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class CompleteInfoAdapter extends RecyclerView.Adapter {

    /**
     * Maps items to view types and layout ids to holders.
     */
    public final CompleteInfoItemFactory viewHolderFactory = new CompleteInfoItemFactory();

    public final ArrayList items = new ArrayList();

    public CompleteInfoActivity activity;

    @Override
    public final int getItemCount() {
        int i;

        ArrayList arrayList = this.items;
        if (arrayList != null) {
            i = arrayList.size();
        } else {
            i = 0;
        }
        DeviceCodeLogUtils.logInfo(i, "getItemCount=", "CompleteInfoAdapter");
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        // The returned type doubles as the layout id inflated in onCreateViewHolder.
        int type = ((ListItem) this.items.get(i)).type(this.viewHolderFactory);
        DeviceCodeLogUtils.logInfo(type, "getItemViewType=", "CompleteInfoAdapter");
        return type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // Binding is skipped for an empty list or a null entry at this position.
        if (arrayList != null && arrayList.size() > 0 && ((ListItem) this.items.get(i)) != null) {
            // The activity is set on every bind, so a row picks up the adapter's current activity
            // whenever it rebinds.
            if (baseViewHolder instanceof CompleteInfoViewHolder) {
                CompleteInfoViewHolder completeInfoViewHolder = (CompleteInfoViewHolder) baseViewHolder;
                CompleteInfoActivity completeInfoActivity = this.activity;
                completeInfoViewHolder.activity = completeInfoActivity;
            }
            baseViewHolder.bindData(this.items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CompleteInfoItemFactory completeInfoItemFactory = this.viewHolderFactory;
        completeInfoItemFactory.getClass();
        // Inflates layout i without attaching it to the parent; RecyclerView attaches the view
        // itself.
        return completeInfoItemFactory.createViewHolder(i, LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
    }

    public static final class CompleteInfoViewHolder extends BaseViewHolder {

        public CompleteInfoActivity activity;

        public ImageView icon;

        public TextView subtitle;

        public TextView title;

        public CompleteInfoViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            IndexedListItem indexedListItem = (IndexedListItem) obj;
            VLog.i("CompleteInfoAdapter", "bindViewData=" + indexedListItem);
            // kind is used as the icon's drawable resource id, label as the title and detail as
            // the subtitle.
            this.icon.setImageResource(indexedListItem.kind);
            this.title.setText(indexedListItem.label);
            this.subtitle.setText(indexedListItem.detail);
            this.itemView.setOnClickListener(new CompleteInfoClickListener(this, indexedListItem));
        }
    }
}
