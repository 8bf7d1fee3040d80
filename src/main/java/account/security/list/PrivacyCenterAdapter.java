/*
 * Lists the privacy center as a header and item rows. An item's view type comes from its type call
 * with the factory and is inflated as a layout id. onCreateViewHolder builds the holder for the
 * item or header layout and hands each the presenter kept in listener. Binding logs the position,
 * then passes the item there to its holder.
 */
package account.security.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.adapter.viewholder.PrivacyCenterAdapterFactory;
import com.evmerel.account.feature.security.adapter.viewholder.PrivacyCenterHeaderViewHolder;
import com.evmerel.account.feature.security.adapter.viewholder.PrivacyCenterItemViewHolder;
import com.evmerel.account.feature.security.presenter.PrivacyCenterPresenter;
import com.torviria.widget.listitem.VListContent;
import com.vivo.widget.common.AnimRelativeLayout;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class PrivacyCenterAdapter extends RecyclerView.Adapter {

    public ArrayList items;

    public PrivacyCenterAdapterFactory typeFactory;

    /**
     * Given to every holder created, so it must be set before the first row is created.
     */
    public PrivacyCenterPresenter listener;


    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        ArrayList arrayList = this.items;
        ListItem listItem = null;
        // A null or empty list, or a null entry, gives type -1.
        if (arrayList != null && arrayList.size() > 0) {
            listItem = (ListItem) this.items.get(i);
        }
        if (listItem != null) {
            return listItem.type(this.typeFactory);
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ByteArrayUtilsKt.logPrefixedInt(i, "---onBindViewHolder: ----position is:", "PrivacyCenterListAdapter");
        ArrayList arrayList = this.items;
        if (arrayList != null && arrayList.size() > 0 && ((ListItem) this.items.get(i)) != null) {
            baseViewHolder.bindData(this.items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CommonUtils.logByMode("PrivacyCenterListAdapter", "---onCreateViewHolder: ----");
        BaseViewHolder baseViewHolder = null;
        this.typeFactory.getClass();
        // The view type is a layout id, so it decides both the inflated view and the holder class.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        PrivacyCenterPresenter presenter = listener;
        // Item rows keep the list_item content view and the blank_view divider.
        if (i == R.layout.account_privacy_center_list_item) {
            PrivacyCenterItemViewHolder privacyCenterItemViewHolder = new PrivacyCenterItemViewHolder(inflate);
            privacyCenterItemViewHolder.presenter = presenter;
            privacyCenterItemViewHolder.content = (VListContent) inflate.findViewById(R.id.list_item);
            privacyCenterItemViewHolder.divider = inflate.findViewById(R.id.blank_view);
            baseViewHolder = privacyCenterItemViewHolder;
        } else if (i == R.layout.account_privacy_center_header) {
            PrivacyCenterHeaderViewHolder privacyCenterHeaderViewHolder = new PrivacyCenterHeaderViewHolder(inflate);
            privacyCenterHeaderViewHolder.presenter = presenter;
            TextView textView = (TextView) inflate.findViewById(R.id.tv_header_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_header_summary);
            privacyCenterHeaderViewHolder.container = (AnimRelativeLayout) inflate.findViewById(R.id.tv_header_summary_layout);
            // Header title and summary fonts are capped at level 5, and the title weight is set to
            // 70.
            FontSizeUtils.limitFontSize(textView.getContext(), textView, 5);
            FontSizeUtils.limitFontSize(textView2.getContext(), textView2, 5);
            FunctionUtils.setTextWeight(textView, 70);
            baseViewHolder = privacyCenterHeaderViewHolder;
        }
        // Only the item and header layouts get a holder; for any other type the holder logged and
        // returned is null.
        CommonUtils.logByMode("PrivacyCenterViewHolderTypeFactory", "onCreateViewHolder: viewHolder is: " + baseViewHolder);
        return baseViewHolder;
    }
}
