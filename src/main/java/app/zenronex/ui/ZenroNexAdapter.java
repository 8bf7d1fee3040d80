/*
 * RecyclerView adapter over a flat list of ListItem entries. Each item's type() serves as its view
 * type, and onCreateViewHolder inflates that type directly as a layout resource and builds the
 * matching holder. Holders bind their item in onBindViewHolder; header and text rows also receive
 * the presenter or its activity. updateItems computes a DiffUtil diff between the current and new
 * lists, dispatches it, then replaces the contents.
 */
package app.zenronex.ui;

import collection.CollectionUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.feature.logout.presenter.ZenroNexPresenter;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.vivo.ic.BaseLib;
import com.vivo.widget.common.AnimLinearLayout;

import app.wallet.holder.CardViewHolder;
import app.wallet.holder.ClickableTextViewHolder;
import app.wallet.holder.EmptyViewHolder;
import app.wallet.holder.HeaderViewHolder;
import app.wallet.holder.NonScrollLayoutManager;
import app.wallet.holder.ZenroNexTypeFactory;
import app.wallet.holder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;

import listitem.ListItem;

import ui.recycler.MessageDiffCallback;

public final class ZenroNexAdapter extends RecyclerView.Adapter {

    /**
     * Backing list of ListItem entries, cleared and refilled in place by updateItems.
     */
    public final ArrayList items = new ArrayList();
    public final ZenroNexPresenter presenter;
    public final ZenroNexTypeFactory helper;

    public ZenroNexAdapter(ZenroNexPresenter presenter) {
        this.presenter = presenter;
        this.helper = new ZenroNexTypeFactory();
    }

    @Override
    public int getItemCount() {
        // Zero whenever CollectionUtils reports the list empty.
        boolean empty = CollectionUtils.isEmpty(this.items);
        ArrayList arrayList = this.items;
        return empty ? 0 : arrayList.size();
    }

    /**
     * The id is the item's hashCode, or -1 for a null entry, so items with equal hashes share an
     * id.
     */
    @Override
    public long getItemId(int i) {
        ArrayList arrayList = this.items;
        ListItem listItem = (ListItem) arrayList.get(i);
        if (listItem != null) {
            return (long) listItem.hashCode();
        }
        return -1L;
    }

    /**
     * The value of ListItem.type() must be one of the layout ids handled in onCreateViewHolder,
     * because it is inflated there as a layout; an empty list or a null entry gives 0.
     */
    @Override
    public int getItemViewType(int i) {
        ArrayList arrayList = this.items;
        if (CollectionUtils.isEmpty(arrayList)) {
            return 0;
        }
        ListItem listItem = (ListItem) arrayList.get(i);
        if (listItem != null) {
            return listItem.type();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // Null entries are left unbound, so the holder keeps whatever it showed before.
        if (CollectionUtils.isNotEmpty(arrayList) && arrayList.get(i) != null) {
            baseViewHolder.bind(arrayList.get(i));
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type doubles as the layout resource and is inflated without attaching, leaving
        // RecyclerView to add it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        ZenroNexPresenter zenroNexPresenter = this.presenter;
        // The header layout maps to a TitleViewHolder that holds the presenter.
        if (i == R.layout.shift_wallet_header_item) {
            return new TitleViewHolder(inflate, zenroNexPresenter);
        }
        if (i == R.layout.shift_wallet_card_item) {
            // For card rows the image and name views are looked up here, and the name's font size
            // is limited through FontSizeUtils.
            CardViewHolder cardViewHolder = new CardViewHolder(inflate);
            if (inflate != null) {
                cardViewHolder.cardImage = (ImageView) inflate.findViewById(R.id.iv_wallet_card);
                cardViewHolder.title = (TextView) inflate.findViewById(R.id.tv_wallet_card_name);
                FontSizeUtils.limitFontSize(inflate.getContext(), cardViewHolder.title, 6);
            }
            return cardViewHolder;
        }
        if (i == R.layout.shift_wallet_text_item) {
            // Text rows get their container, text, fold icon and animated layout, plus the
            // presenter's activity.
            ZenroNexActivity activity = zenroNexPresenter.activity;
            ClickableTextViewHolder textViewHolder = new ClickableTextViewHolder(inflate);
            if (inflate != null) {
                textViewHolder.container = (ViewGroup) inflate.findViewById(R.id.layout_shift_wallet_text);
                textViewHolder.textView = (TextView) inflate.findViewById(R.id.tv_shift_wallet_info);
                textViewHolder.icon = (ImageView) inflate.findViewById(R.id.tv_shift_wallet_fold_icon);
                textViewHolder.animLayout = (AnimLinearLayout) inflate.findViewById(R.id.al_shift_wallet_info);
                FontSizeUtils.limitFontSize(inflate.getContext(), textViewHolder.textView, 6);
            }
            textViewHolder.activity = activity;
            return textViewHolder;
        }
        if (i == R.layout.shift_wallet_empty_item) {
            return new EmptyViewHolder(inflate);
        }
        if (i == R.layout.shift_wallet_foldable_list_item) {
            // Foldable rows hold a nested RecyclerView that uses a NonScrollLayoutManager.
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflate);
            headerViewHolder.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_shift_wallet_inner_list);
            BaseLib.getContext();
            headerViewHolder.recyclerView.setLayoutManager(new NonScrollLayoutManager(1));
            return headerViewHolder;
        }
        return null;
    }

    /**
     * Computes the diff from the current items to the new list and dispatches it before the
     * backing list changes; a null list just empties the items.
     */
    public final void updateItems(List<ListItem> list) {
        ArrayList arrayList = this.items;
        DiffUtil.calculateDiff(new MessageDiffCallback(arrayList, list)).dispatchUpdatesTo(this);
        if (list == null) {
            arrayList.clear();
            return;
        }
        arrayList.clear();
        arrayList.addAll(list);
    }
}
