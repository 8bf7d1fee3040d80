/*
 * Backs a RecyclerView list for the safe-check screen. Each ListItem's type() is given the factory
 * and returns the view type, and that view type is also the layout resource that
 * onCreateViewHolder inflates. onCreateViewHolder maps three known layouts to holders that share
 * the one presenter. onBindViewHolder binds the item and then sets a card style on VListContent
 * rows according to their position.
 */
package account.security.list;

import com.evmerel.account.feature.security.presenter.SafeCheckPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckAdapterFactory;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckCloseClickListener;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckCompleteHeadViewHolder;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckFunctionViewHolder;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckHeadViewHolder;
import com.torviria.widget.listitem.VListContent;
import viewholder.BaseViewHolder;
import logging.LogUtils;
import listitem.ListItem;
import app.ui.listeners.BasePresenter;

import java.util.ArrayList;

public final class SafeCheckAdapter extends RecyclerView.Adapter {
    /**
     * Raw list holding ListItem elements, kept as the caller's own reference rather than a copy; a
     * null list is treated as empty by every method here.
     */
    public ArrayList items;
    public final BasePresenter listener;
    /**
     * Passed to each item's type() so that the item can report the layout id used as its view
     * type.
     */
    public final SafeCheckAdapterFactory typeResolver;

    public SafeCheckAdapter(ArrayList arrayList, BasePresenter basePresenter) {
        this.items = arrayList;
        this.listener = basePresenter;
        SafeCheckAdapterFactory safeCheckAdapterFactory = new SafeCheckAdapterFactory();
        this.typeResolver = safeCheckAdapterFactory;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        int type;
        ArrayList arrayList = this.items;
        ListItem listItem = null;
        if (arrayList != null && arrayList.size() > 0) {
            listItem = (ListItem) this.items.get(i);
        }
        if (listItem != null) {
            type = listItem.type(this.typeResolver);
        } else {
            type = -1;
        }
        return type;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VListContent vListContent;
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        if (arrayList != null && arrayList.size() > 0) {
            ListItem listItem = (ListItem) this.items.get(i);
            if (listItem != null) {
                // A null item skips binding, but its row still gets a card style below.
                baseViewHolder.bind(listItem);
            }
            View view = baseViewHolder.itemView;
            if (view instanceof VListContent) {
                vListContent = (VListContent) view;
            } else {
                vListContent = null;
            }
            if (vListContent != null) {
                if (this.items.size() > 2) {
                    if (i == 1) {
                        vListContent.setCardStyle(2);
                        return;
                    } else if (i == this.items.size() - 1) {
                        vListContent.setCardStyle(3);
                        return;
                    } else {
                        vListContent.setCardStyle(4);
                        return;
                    }
                }
                vListContent.setCardStyle(1);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SafeCheckBaseViewHolder holder;
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        BasePresenter basePresenter = this.listener;
        if (i == R.layout.safe_check_head_view) {
            SafeCheckHeadViewHolder headViewHolder = new SafeCheckHeadViewHolder(inflate, basePresenter);
            holder = headViewHolder;
            LogUtils.d("SafeCheckHeadViewHolder", "--------SafeCheckHeadViewHolder()----------");
            // The head holder's icon and status text are looked up here, not in its constructor.
            headViewHolder.statusIcon = (ImageView) inflate.findViewById(R.id.iv_icon);
            headViewHolder.statusText = (TextView) inflate.findViewById(R.id.tv_complete);
        } else if (i == R.layout.safe_check_function_item_layout) {
            // The function and complete-head rows cast the presenter to SafeCheckPresenter, so
            // those rows need a presenter of that type or the cast throws.
            holder = new SafeCheckFunctionViewHolder(inflate, (SafeCheckPresenter) basePresenter);
        } else if (i == R.layout.safe_check_complete_head) {
            holder = new SafeCheckCompleteHeadViewHolder(inflate, basePresenter);
            // The vknow view's click goes to a SafeCheckCloseClickListener that holds the same
            // presenter.
            inflate.findViewById(R.id.vknow).setOnClickListener(new SafeCheckCloseClickListener((SafeCheckPresenter) basePresenter));
        } else {
            holder = null;
        }
        return holder;
    }
}
